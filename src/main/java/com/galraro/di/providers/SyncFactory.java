/*
 * Supplies a PackageService built by DataModule.createPackageManager from a Context and a
 * Retrofit, each read from its provider when get is called. get forwards to provideSync, and no
 * instance is kept, so repeated calls reach the module each time.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.data.storage.PackageService;

import retrofit2.Retrofit;

public final class SyncFactory implements Factory<PackageService> {
    private final DataModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Retrofit> retrofitProvider;

    public SyncFactory(DataModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public PackageService provideSync() {
        // Arguments are read left to right, Context then Retrofit. A null service throws a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.createPackageManager(contextProvider.get(), retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SyncFactory create(DataModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
        return new SyncFactory(module, contextProvider, retrofitProvider);
    }

    @Override
    public PackageService get() {
        return provideSync();
    }
}

/*
 * Provides a TermsService from DataModule.createTermsManager, which receives a Context and a
 * Retrofit read from the stored providers. get forwards to provideStorage. The constructor and
 * create both just keep references, so no provider is touched until get runs.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.data.storage.TermsService;

import retrofit2.Retrofit;

public final class StorageFactory implements Factory<TermsService> {
    private final DataModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Retrofit> retrofitProvider;

    public StorageFactory(DataModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public TermsService provideStorage() {
        // Context is read before Retrofit on every call, and a null result throws rather than
        // being returned.
        return Preconditions.checkNotNull(module.createTermsManager(contextProvider.get(), retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static StorageFactory create(DataModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
        return new StorageFactory(module, contextProvider, retrofitProvider);
    }

    @Override
    public TermsService get() {
        return provideStorage();
    }
}

package com.galraro.di.providers;

import android.content.Context;

import com.galraro.data.storage.PackageService;

import retrofit2.Retrofit;

/**
 * Provides PackageService via createPackageManager, using a Context and one Retrofit.
 */
public final class SyncFactory implements a.a.b_2<PackageService> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<Retrofit> retrofitProvider;

    public SyncFactory(DataModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public PackageService provideSync() {
        // Context is fetched first, then Retrofit, on each call. This class keeps no instance.
        return a.a.c.a(module.createPackageManager(contextProvider.b(), retrofitProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SyncFactory create(DataModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<Retrofit> retrofitProvider) {
        return new SyncFactory(module, contextProvider, retrofitProvider);
    }

    @Override
    public Object b() {
        return provideSync();
    }
}

package com.galraro.di.providers;

import android.content.Context;

import com.galraro.data.storage.TermsService;

import retrofit2.Retrofit;

/**
 * Provides TermsService, despite the class name, via createTermsManager.
 */
public final class StorageFactory implements a.a.b_2<TermsService> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<Retrofit> retrofitProvider;

    public StorageFactory(DataModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public TermsService provideStorage() {
        // Context is fetched before Retrofit. Both are fetched again on every call, and the result
        // is not stored.
        return a.a.c.a(module.createTermsManager(contextProvider.b(), retrofitProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static StorageFactory create(DataModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<Retrofit> retrofitProvider) {
        return new StorageFactory(module, contextProvider, retrofitProvider);
    }

    @Override
    public Object b() {
        return provideStorage();
    }
}

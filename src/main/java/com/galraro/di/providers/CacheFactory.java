package com.galraro.di.providers;

import android.content.Context;

import com.galraro.data.storage.PreferenceService;

import retrofit2.Retrofit;

/**
 * Provides PreferenceService, despite the class name, by calling createMessagingTokenManager.
 */
public final class CacheFactory implements a.a.b_2<PreferenceService> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<Retrofit> retrofitProvider;

    public CacheFactory(DataModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public PreferenceService provideCache() {
        // Context is fetched before Retrofit because of Java's left-to-right argument evaluation.
        // Both are fetched again on every call.
        return a.a.c.a(module.createMessagingTokenManager(contextProvider.b(), retrofitProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CacheFactory create(DataModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<Retrofit> retrofitProvider) {
        return new CacheFactory(module, contextProvider, retrofitProvider);
    }

    @Override
    public Object b() {
        return provideCache();
    }
}

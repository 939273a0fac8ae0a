/*
 * Supplies a PreferenceService made by DataModule.createMessagingTokenManager from a Context and a
 * Retrofit, both read from providers on each get. get and provideCache share one path, and nothing
 * is cached in the factory.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.data.storage.PreferenceService;

import retrofit2.Retrofit;

public final class CacheFactory implements Factory<PreferenceService> {
    private final DataModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Retrofit> retrofitProvider;

    public CacheFactory(DataModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public PreferenceService provideCache() {
        // Context is read before Retrofit. A null result from the module throws a
        // NullPointerException with this message rather than being returned.
        return Preconditions.checkNotNull(module.createMessagingTokenManager(contextProvider.get(), retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CacheFactory create(DataModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
        return new CacheFactory(module, contextProvider, retrofitProvider);
    }

    @Override
    public PreferenceService get() {
        return provideCache();
    }
}

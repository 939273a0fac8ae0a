package com.galraro.di.providers;

import android.content.Context;

import com.galraro.data.storage.CacheStore;

/**
 * Provides CacheStore from createCacheRepository. Its only input is a Context.
 */
public final class PreferencesFactory implements a.a.b_2<CacheStore> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;

    public PreferencesFactory(DataModule module, javax.a.a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public CacheStore providePreferences() {
        // The Context provider is read on every call, and this class keeps no result between
        // calls.
        return a.a.c.a(module.createCacheRepository(contextProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PreferencesFactory create(DataModule module, javax.a.a_2<Context> contextProvider) {
        return new PreferencesFactory(module, contextProvider);
    }

    @Override
    public Object b() {
        return providePreferences();
    }
}

/*
 * Supplies a CacheStore by passing a Context from its provider to
 * DataModule.createCacheRepository. get forwards to providePreferences, and every call reads the
 * Context and asks the module again.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.data.storage.CacheStore;

public final class PreferencesFactory implements Factory<CacheStore> {
    private final DataModule module;
    private final Provider<Context> contextProvider;

    public PreferencesFactory(DataModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public CacheStore providePreferences() {
        // A null repository from the module surfaces as a NullPointerException with this message.
        return Preconditions.checkNotNull(module.createCacheRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PreferencesFactory create(DataModule module, Provider<Context> contextProvider) {
        return new PreferencesFactory(module, contextProvider);
    }

    @Override
    public CacheStore get() {
        return providePreferences();
    }
}

/*
 * Provides a TranslationService from DataModule.createTranslationManager, which receives a Context
 * and a Retrofit read from the stored providers. get delegates to provideDownload. Building the
 * factory through the constructor or create only keeps references, and each get calls the module
 * again.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.data.storage.TranslationService;

import retrofit2.Retrofit;

public final class DownloadFactory implements Factory<TranslationService> {
    private final DataModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Retrofit> retrofitProvider;

    public DownloadFactory(DataModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public TranslationService provideDownload() {
        // Context is read first, then Retrofit. If the module returns null, checkNotNull throws
        // instead of passing null on.
        return Preconditions.checkNotNull(module.createTranslationManager(contextProvider.get(), retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DownloadFactory create(DataModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
        return new DownloadFactory(module, contextProvider, retrofitProvider);
    }

    @Override
    public TranslationService get() {
        return provideDownload();
    }
}

package com.galraro.di.providers;

import android.content.Context;

import com.galraro.data.storage.TranslationService;

import retrofit2.Retrofit;

/**
 * Provides TranslationService, despite the class name, via createTranslationManager.
 */
public final class DownloadFactory implements a.a.b_2<TranslationService> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<Retrofit> retrofitProvider;

    public DownloadFactory(DataModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public TranslationService provideDownload() {
        // Context is fetched before Retrofit on each call. This class stores nothing between
        // calls.
        return a.a.c.a(module.createTranslationManager(contextProvider.b(), retrofitProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DownloadFactory create(DataModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<Retrofit> retrofitProvider) {
        return new DownloadFactory(module, contextProvider, retrofitProvider);
    }

    @Override
    public Object b() {
        return provideDownload();
    }
}

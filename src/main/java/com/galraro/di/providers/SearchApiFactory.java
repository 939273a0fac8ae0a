package com.galraro.di.providers;

import com.galraro.data.storage.StreamService;

import retrofit2.Retrofit;

/**
 * Provides StreamService, despite the class name, via createStreamManager with one Retrofit.
 */
public final class SearchApiFactory implements a.a.b_2<StreamService> {
    private final DataModule module;
    private final javax.a.a_2<Retrofit> retrofitProvider;

    public SearchApiFactory(DataModule module, javax.a.a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public StreamService provideSearchApi() {
        // The Retrofit provider is read on each call, and nothing is cached.
        return a.a.c.a(module.createStreamManager(retrofitProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SearchApiFactory create(DataModule module, javax.a.a_2<Retrofit> retrofitProvider) {
        return new SearchApiFactory(module, retrofitProvider);
    }

    @Override
    public Object b() {
        return provideSearchApi();
    }
}

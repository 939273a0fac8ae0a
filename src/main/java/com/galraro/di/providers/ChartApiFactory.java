package com.galraro.di.providers;

import com.galraro.data.storage.LyricsService;

import retrofit2.Retrofit;

/**
 * Provides LyricsService, despite the class name, by calling createTrackManager with two Retrofit
 * instances.
 */
public final class ChartApiFactory implements a.a.b_2<LyricsService> {
    private final DataModule module;
    private final javax.a.a_2<Retrofit> retrofitProvider;
    private final javax.a.a_2<Retrofit> secondRetrofitProvider;

    /**
     * Both parameters are Retrofit providers, so keep their order aligned with createTrackManager.
     */
    public ChartApiFactory(DataModule module, javax.a.a_2<Retrofit> retrofitProvider, javax.a.a_2<Retrofit> secondRetrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
    }

    public LyricsService provideChartApi() {
        // The first and second Retrofit are fetched in that order on every call, and no instance
        // is kept.
        return a.a.c.a(module.createTrackManager(retrofitProvider.b(), secondRetrofitProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ChartApiFactory create(DataModule module, javax.a.a_2<Retrofit> retrofitProvider,
                                         javax.a.a_2<Retrofit> secondRetrofitProvider) {
        return new ChartApiFactory(module, retrofitProvider, secondRetrofitProvider);
    }

    @Override
    public Object b() {
        return provideChartApi();
    }
}

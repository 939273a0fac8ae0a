/*
 * Provides a LyricsService by reading two Retrofit providers and passing them to
 * DataModule.createTrackManager. Construction only stores references, and each get reaches the
 * module again with fresh provider reads.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.galraro.data.storage.LyricsService;

import retrofit2.Retrofit;

public final class ChartApiFactory implements Factory<LyricsService> {
    private final DataModule module;
    private final Provider<Retrofit> retrofitProvider;
    /**
     * This has the same type as retrofitProvider and is the second argument to createTrackManager,
     * so the order of the constructor's two Retrofit parameters matters.
     */
    private final Provider<Retrofit> secondRetrofitProvider;

    public ChartApiFactory(DataModule module, Provider<Retrofit> retrofitProvider, Provider<Retrofit> secondRetrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
    }

    public LyricsService provideChartApi() {
        // A null from the module becomes a NullPointerException.
        return Preconditions.checkNotNull(module.createTrackManager(retrofitProvider.get(), secondRetrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ChartApiFactory create(DataModule module, Provider<Retrofit> retrofitProvider,
                                         Provider<Retrofit> secondRetrofitProvider) {
        return new ChartApiFactory(module, retrofitProvider, secondRetrofitProvider);
    }

    @Override
    public LyricsService get() {
        return provideChartApi();
    }
}

/*
 * Provides a StreamService by reading one Retrofit from its provider and passing it to
 * DataModule.createStreamManager. get forwards to provideSearchApi, and no value is kept between
 * calls.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.galraro.data.storage.StreamService;

import retrofit2.Retrofit;

public final class SearchApiFactory implements Factory<StreamService> {
    private final DataModule module;
    private final Provider<Retrofit> retrofitProvider;

    public SearchApiFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public StreamService provideSearchApi() {
        // The Retrofit is read on every call. If the module returns null, checkNotNull throws
        // instead.
        return Preconditions.checkNotNull(module.createStreamManager(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SearchApiFactory create(DataModule module, Provider<Retrofit> retrofitProvider) {
        return new SearchApiFactory(module, retrofitProvider);
    }

    @Override
    public StreamService get() {
        return provideSearchApi();
    }
}

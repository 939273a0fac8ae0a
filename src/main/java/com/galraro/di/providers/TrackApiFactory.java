/*
 * Provides a ProfileService by reading two Retrofit providers and handing both to
 * DataModule.createProfileManager. get forwards to provideTrackApi, which reads the providers
 * afresh and keeps nothing between calls.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.galraro.data.storage.ProfileService;

import retrofit2.Retrofit;

public final class TrackApiFactory implements Factory<ProfileService> {
    private final DataModule module;
    private final Provider<Retrofit> retrofitProvider;
    /**
     * This has the same type as retrofitProvider and is told apart only by position, becoming the
     * module's second argument.
     */
    private final Provider<Retrofit> secondRetrofitProvider;

    public TrackApiFactory(DataModule module, Provider<Retrofit> retrofitProvider, Provider<Retrofit> secondRetrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
    }

    public ProfileService provideTrackApi() {
        // A null from the module becomes a NullPointerException.
        return Preconditions.checkNotNull(module.createProfileManager(retrofitProvider.get(), secondRetrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TrackApiFactory create(DataModule module, Provider<Retrofit> retrofitProvider, Provider<Retrofit> secondRetrofitProvider) {
        return new TrackApiFactory(module, retrofitProvider, secondRetrofitProvider);
    }

    @Override
    public ProfileService get() {
        return provideTrackApi();
    }
}

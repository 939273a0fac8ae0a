package com.galraro.di.providers;

import com.galraro.data.storage.ProfileService;

import retrofit2.Retrofit;

/**
 * Provides ProfileService, despite the class name, through createProfileManager with two Retrofit
 * instances.
 */
public final class TrackApiFactory implements a.a.b_2<ProfileService> {
    private final DataModule module;
    private final javax.a.a_2<Retrofit> retrofitProvider;
    private final javax.a.a_2<Retrofit> secondRetrofitProvider;

    /**
     * Both parameters are Retrofit providers, so passing them in the wrong order compiles
     * silently.
     */
    public TrackApiFactory(DataModule module, javax.a.a_2<Retrofit> retrofitProvider, javax.a.a_2<Retrofit> secondRetrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
    }

    public ProfileService provideTrackApi() {
        // The first provider's value becomes the first argument and the second provider's value
        // the second. Both are fetched again on every call.
        return a.a.c.a(module.createProfileManager(retrofitProvider.b(), secondRetrofitProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TrackApiFactory create(DataModule module, javax.a.a_2<Retrofit> retrofitProvider, javax.a.a_2<Retrofit> secondRetrofitProvider) {
        return new TrackApiFactory(module, retrofitProvider, secondRetrofitProvider);
    }

    @Override
    public Object b() {
        return provideTrackApi();
    }
}

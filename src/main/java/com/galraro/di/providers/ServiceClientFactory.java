package com.galraro.di.providers;

import com.galraro.data.storage.FeedService;

import retrofit2.Retrofit;

/**
 * Provides FeedService through createFeedManager, which takes a single Retrofit.
 */
public final class ServiceClientFactory implements a.a.b_2<FeedService> {
    private final DataModule module;
    private final javax.a.a_2<Retrofit> retrofitProvider;

    public ServiceClientFactory(DataModule module, javax.a.a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public FeedService provideServiceClient() {
        // The Retrofit provider is read on each call, and the FeedService is not stored here.
        return a.a.c.a(module.createFeedManager(retrofitProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ServiceClientFactory create(DataModule module, javax.a.a_2<Retrofit> retrofitProvider) {
        return new ServiceClientFactory(module, retrofitProvider);
    }

    @Override
    public Object b() {
        return provideServiceClient();
    }
}

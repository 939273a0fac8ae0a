/*
 * Supplies a FeedService built by DataModule.createFeedManager from a single Retrofit read through
 * its provider. Construction keeps only references, and get forwards to provideServiceClient.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.galraro.data.storage.FeedService;

import retrofit2.Retrofit;

public final class ServiceClientFactory implements Factory<FeedService> {
    private final DataModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ServiceClientFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public FeedService provideServiceClient() {
        // Each call reads the Retrofit again and reaches the module again, and a null FeedService
        // ends in a NullPointerException.
        return Preconditions.checkNotNull(module.createFeedManager(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ServiceClientFactory create(DataModule module, Provider<Retrofit> retrofitProvider) {
        return new ServiceClientFactory(module, retrofitProvider);
    }

    @Override
    public FeedService get() {
        return provideServiceClient();
    }
}

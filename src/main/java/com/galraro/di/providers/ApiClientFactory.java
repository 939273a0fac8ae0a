/*
 * Builds an ArtistService on demand by pulling a Retrofit, a second Retrofit, a LibraryStore and a
 * Gson from the providers it holds and passing them to DataModule.createArtistManager. The
 * constructor and the static create only store references, so no provider is read until get is
 * called, and get forwards straight to provideApiClient. A null from the module becomes a
 * NullPointerException carrying the @Provides message instead of a null result.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.gson.Gson;
import com.galraro.data.storage.ArtistService;
import com.galraro.data.storage.LibraryStore;

import retrofit2.Retrofit;

/**
 * Provides ArtistService. It has two same-typed Retrofit providers plus a LibraryStore provider
 * and a Gson provider.
 */
public final class ApiClientFactory implements Factory<ArtistService> {
    private final DataModule module;
    /**
     * Two providers share the Retrofit type, so only their position tells them apart:
     * retrofitProvider feeds the module's first Retrofit parameter and this one feeds the second.
     */
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<Retrofit> secondRetrofitProvider;
    private final Provider<LibraryStore> repositoryProvider;
    private final Provider<Gson> gsonProvider;

    /**
     * Stores references only. Swapping the two Retrofit arguments would still compile but would
     * hand them to the module in the wrong order.
     */
    public ApiClientFactory(DataModule module, Provider<Retrofit> retrofitProvider, Provider<Retrofit> secondRetrofitProvider,
                            Provider<LibraryStore> repositoryProvider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
        this.repositoryProvider = repositoryProvider;
        this.gsonProvider = gsonProvider;
    }

    public ArtistService provideApiClient() {
        // Arguments are fetched left to right on each call: first Retrofit, second Retrofit,
        // repository, then Gson. The result is not cached here.
        return Preconditions.checkNotNull(module.createArtistManager(retrofitProvider.get(), secondRetrofitProvider.get(), repositoryProvider.get(), gsonProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApiClientFactory create(DataModule module, Provider<Retrofit> retrofitProvider,
                                          Provider<Retrofit> secondRetrofitProvider,
                                          Provider<LibraryStore> repositoryProvider,
                                          Provider<Gson> gsonProvider) {
        return new ApiClientFactory(module, retrofitProvider, secondRetrofitProvider, repositoryProvider, gsonProvider);
    }

    @Override
    public ArtistService get() {
        return provideApiClient();
    }
}

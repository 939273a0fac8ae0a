/*
 * Produces a PlaylistService from DataModule.createPlaylistManager, given two Retrofit instances
 * and a LibraryStore read from providers. The constructor and the static create are the two ways
 * to build the factory. get forwards to providePlaylistApi, which reads the providers afresh on
 * each call and keeps no result.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.PlaylistService;

import retrofit2.Retrofit;

public final class PlaylistApiFactory implements Factory<PlaylistService> {
    private final DataModule module;
    private final Provider<Retrofit> retrofitProvider;
    /**
     * This has the same type as retrofitProvider, and only its position as the module's second
     * argument separates the two.
     */
    private final Provider<Retrofit> secondRetrofitProvider;
    private final Provider<LibraryStore> repositoryProvider;

    public PlaylistApiFactory(DataModule module, Provider<Retrofit> retrofitProvider,
                              Provider<Retrofit> secondRetrofitProvider,
                              Provider<LibraryStore> repositoryProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public PlaylistService providePlaylistApi() {
        // Providers are read left to right, so a failing Retrofit provider stops the LibraryStore
        // from being read, and a null service throws.
        return Preconditions.checkNotNull(module.createPlaylistManager(retrofitProvider.get(), secondRetrofitProvider.get(), repositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PlaylistApiFactory create(DataModule module, Provider<Retrofit> retrofitProvider,
                                            Provider<Retrofit> secondRetrofitProvider,
                                            Provider<LibraryStore> repositoryProvider) {
        return new PlaylistApiFactory(module, retrofitProvider, secondRetrofitProvider, repositoryProvider);
    }

    @Override
    public PlaylistService get() {
        return providePlaylistApi();
    }
}

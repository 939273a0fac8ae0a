package com.galraro.di.providers;

import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.PlaylistService;

import retrofit2.Retrofit;

/**
 * Provides PlaylistService. It takes two same-typed Retrofit providers and a LibraryStore
 * provider.
 */
public final class PlaylistApiFactory implements a.a.b_2<PlaylistService> {
    private final DataModule module;
    private final javax.a.a_2<Retrofit> retrofitProvider;
    private final javax.a.a_2<Retrofit> secondRetrofitProvider;
    private final javax.a.a_2<LibraryStore> repositoryProvider;

    /**
     * The two Retrofit parameters cannot be told apart by type. Keep their order aligned with
     * createPlaylistManager's parameters.
     */
    public PlaylistApiFactory(DataModule module, javax.a.a_2<Retrofit> retrofitProvider,
                              javax.a.a_2<Retrofit> secondRetrofitProvider,
                              javax.a.a_2<LibraryStore> repositoryProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public PlaylistService providePlaylistApi() {
        // Fetch order on every call is first Retrofit, second Retrofit, then repository. Nothing
        // is kept between calls.
        return a.a.c.a(module.createPlaylistManager(retrofitProvider.b(), secondRetrofitProvider.b(), repositoryProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PlaylistApiFactory create(DataModule module, javax.a.a_2<Retrofit> retrofitProvider,
                                            javax.a.a_2<Retrofit> secondRetrofitProvider,
                                            javax.a.a_2<LibraryStore> repositoryProvider) {
        return new PlaylistApiFactory(module, retrofitProvider, secondRetrofitProvider, repositoryProvider);
    }

    @Override
    public Object b() {
        return providePlaylistApi();
    }
}

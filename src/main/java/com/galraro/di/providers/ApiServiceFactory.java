/*
 * Supplies an AlbumService by reading two Retrofit providers and a LibraryStore provider, in that
 * order, and handing the values to DataModule.createAlbumManager. get and provideApiService follow
 * the same path, and nothing is stored between calls, so each get reaches the module again.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.galraro.data.storage.AlbumService;
import com.galraro.data.storage.LibraryStore;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<AlbumService> {
    private final DataModule module;
    /**
     * This provider and secondRetrofitProvider have the same type, and the constructor and create
     * bind them by argument position only.
     */
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<Retrofit> secondRetrofitProvider;
    private final Provider<LibraryStore> repositoryProvider;

    public ApiServiceFactory(DataModule module, Provider<Retrofit> retrofitProvider, Provider<Retrofit> secondRetrofitProvider,
                             Provider<LibraryStore> repositoryProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public AlbumService provideApiService() {
        // A null from createAlbumManager is turned into a NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(module.createAlbumManager(retrofitProvider.get(), secondRetrofitProvider.get(), repositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApiServiceFactory create(DataModule module, Provider<Retrofit> retrofitProvider,
                                           Provider<Retrofit> secondRetrofitProvider,
                                           Provider<LibraryStore> repositoryProvider) {
        return new ApiServiceFactory(module, retrofitProvider, secondRetrofitProvider, repositoryProvider);
    }

    @Override
    public AlbumService get() {
        return provideApiService();
    }
}

package com.galraro.di.providers;

import com.galraro.data.storage.AlbumService;
import com.galraro.data.storage.LibraryStore;

import retrofit2.Retrofit;

/**
 * Provides AlbumService from DataModule. It takes two Retrofit providers of the same type, so only
 * their position tells them apart.
 */
public final class ApiServiceFactory implements a.a.b_2<AlbumService> {
    private final DataModule module;
    private final javax.a.a_2<Retrofit> retrofitProvider;
    private final javax.a.a_2<Retrofit> secondRetrofitProvider;
    private final javax.a.a_2<LibraryStore> repositoryProvider;

    /**
     * The two Retrofit parameters have the same type, so swapping them still compiles. The order
     * here must match the order passed to createAlbumManager.
     */
    public ApiServiceFactory(DataModule module, javax.a.a_2<Retrofit> retrofitProvider, javax.a.a_2<Retrofit> secondRetrofitProvider,
                             javax.a.a_2<LibraryStore> repositoryProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public AlbumService provideApiService() {
        // Java evaluates arguments left to right, so the first Retrofit is fetched first, then the
        // second, then the LibraryStore. All three are fetched again on every call.
        return a.a.c.a(module.createAlbumManager(retrofitProvider.b(), secondRetrofitProvider.b(), repositoryProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApiServiceFactory create(DataModule module, javax.a.a_2<Retrofit> retrofitProvider,
                                           javax.a.a_2<Retrofit> secondRetrofitProvider,
                                           javax.a.a_2<LibraryStore> repositoryProvider) {
        return new ApiServiceFactory(module, retrofitProvider, secondRetrofitProvider, repositoryProvider);
    }

    @Override
    public Object b() {
        return provideApiService();
    }
}

package com.galraro.di.providers;

import com.google.gson.f;
import com.galraro.data.storage.ArtistService;
import com.galraro.data.storage.LibraryStore;

import retrofit2.Retrofit;

/**
 * Provides ArtistService. It has two same-typed Retrofit providers plus a LibraryStore provider
 * and a provider for the imported gson type f.
 */
public final class ApiClientFactory implements a.a.b_2<ArtistService> {
    private final DataModule module;
    private final javax.a.a_2<Retrofit> retrofitProvider;
    private final javax.a.a_2<Retrofit> secondRetrofitProvider;
    private final javax.a.a_2<LibraryStore> repositoryProvider;
    private final javax.a.a_2<f> gsonProvider;

    /**
     * Both Retrofit parameters share one type, so a swap at any call site compiles but hands the
     * module the wrong instance.
     */
    public ApiClientFactory(DataModule module, javax.a.a_2<Retrofit> retrofitProvider, javax.a.a_2<Retrofit> secondRetrofitProvider,
                            javax.a.a_2<LibraryStore> repositoryProvider, javax.a.a_2<f> gsonProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
        this.repositoryProvider = repositoryProvider;
        this.gsonProvider = gsonProvider;
    }

    public ArtistService provideApiClient() {
        // Arguments are fetched left to right on each call: first Retrofit, second Retrofit,
        // repository, then f. The result is not cached here.
        return a.a.c.a(module.createArtistManager(retrofitProvider.b(), secondRetrofitProvider.b(), repositoryProvider.b(), gsonProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApiClientFactory create(DataModule module, javax.a.a_2<Retrofit> retrofitProvider,
                                          javax.a.a_2<Retrofit> secondRetrofitProvider,
                                          javax.a.a_2<LibraryStore> repositoryProvider,
                                          javax.a.a_2<f> gsonProvider) {
        return new ApiClientFactory(module, retrofitProvider, secondRetrofitProvider, repositoryProvider, gsonProvider);
    }

    @Override
    public Object b() {
        return provideApiClient();
    }
}

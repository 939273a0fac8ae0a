package com.galraro.di.providers;

import android.content.Context;

import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.StationService;

import retrofit2.Retrofit;

/**
 * Provides StationService from a Context, two same-typed Retrofit providers and a LibraryStore
 * provider.
 */
public final class AuthApiFactory implements a.a.b_2<StationService> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<Retrofit> retrofitProvider;
    private final javax.a.a_2<Retrofit> secondRetrofitProvider;
    private final javax.a.a_2<LibraryStore> repositoryProvider;

    /**
     * The two Retrofit parameters share a type, so their order must match createStationManager
     * exactly. A swap still compiles.
     */
    public AuthApiFactory(DataModule module, javax.a.a_2<Context> contextProvider,
                          javax.a.a_2<Retrofit> retrofitProvider,
                          javax.a.a_2<Retrofit> secondRetrofitProvider,
                          javax.a.a_2<LibraryStore> repositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public StationService provideAuthApi() {
        // Inputs are fetched left to right on each call: Context, first Retrofit, second Retrofit,
        // then repository. No instance is stored here.
        return a.a.c.a(module.createStationManager(contextProvider.b(), retrofitProvider.b(), secondRetrofitProvider.b(), repositoryProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AuthApiFactory create(DataModule module, javax.a.a_2<Context> contextProvider,
                                        javax.a.a_2<Retrofit> retrofitProvider,
                                        javax.a.a_2<Retrofit> secondRetrofitProvider,
                                        javax.a.a_2<LibraryStore> repositoryProvider) {
        return new AuthApiFactory(module, contextProvider, retrofitProvider, secondRetrofitProvider, repositoryProvider);
    }

    @Override
    public Object b() {
        return provideAuthApi();
    }
}

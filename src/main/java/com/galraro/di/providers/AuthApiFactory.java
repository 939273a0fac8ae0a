/*
 * Produces a StationService by reading a Context, two Retrofit instances and a LibraryStore from
 * its providers and passing them, in that order, to DataModule.createStationManager. The factory
 * keeps only the module and provider references. get forwards to provideAuthApi, which reads every
 * provider afresh and caches nothing, and a null from the module ends in a NullPointerException.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.StationService;

import retrofit2.Retrofit;

public final class AuthApiFactory implements Factory<StationService> {
    private final DataModule module;
    private final Provider<Context> contextProvider;
    /**
     * This is the first of two same-typed Retrofit providers, and it supplies the module's second
     * argument, right after the Context.
     */
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<Retrofit> secondRetrofitProvider;
    private final Provider<LibraryStore> repositoryProvider;

    public AuthApiFactory(DataModule module, Provider<Context> contextProvider,
                          Provider<Retrofit> retrofitProvider,
                          Provider<Retrofit> secondRetrofitProvider,
                          Provider<LibraryStore> repositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public StationService provideAuthApi() {
        // Arguments are evaluated left to right, so a provider that throws stops the later ones
        // from being read and the module from being called.
        return Preconditions.checkNotNull(module.createStationManager(contextProvider.get(), retrofitProvider.get(), secondRetrofitProvider.get(), repositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AuthApiFactory create(DataModule module, Provider<Context> contextProvider,
                                        Provider<Retrofit> retrofitProvider,
                                        Provider<Retrofit> secondRetrofitProvider,
                                        Provider<LibraryStore> repositoryProvider) {
        return new AuthApiFactory(module, contextProvider, retrofitProvider, secondRetrofitProvider, repositoryProvider);
    }

    @Override
    public StationService get() {
        return provideAuthApi();
    }
}

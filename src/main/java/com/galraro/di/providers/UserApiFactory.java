/*
 * Wraps DataModule.createSearchManager so a SearchService can be obtained through get, which
 * forwards to provideUserApi. Construction only keeps the module and the Retrofit provider.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.galraro.data.storage.SearchService;

import retrofit2.Retrofit;

/**
 * Provides SearchService, despite the class name, through createSearchManager with one Retrofit.
 */
public final class UserApiFactory implements Factory<SearchService> {
    private final DataModule module;
    private final Provider<Retrofit> retrofitProvider;

    public UserApiFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public SearchService provideUserApi() {
        // The Retrofit is read on every call and nothing is cached. A null from the module throws
        // a NullPointerException with this message.
        return Preconditions.checkNotNull(module.createSearchManager(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static UserApiFactory create(DataModule module, Provider<Retrofit> retrofitProvider) {
        return new UserApiFactory(module, retrofitProvider);
    }

    @Override
    public SearchService get() {
        return provideUserApi();
    }
}

package com.galraro.di.providers;

import com.galraro.data.manager.SearchManager;

import retrofit2.Retrofit;

/**
 * Provides SearchManager, despite the class name, through createSearchManager with one Retrofit.
 */
public final class UserApiFactory implements a.a.b_2<SearchManager> {
    private final DataModule module;
    private final javax.a.a_2<Retrofit> retrofitProvider;

    public UserApiFactory(DataModule module, javax.a.a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public SearchManager provideUserApi() {
        // The Retrofit provider is read on each call, and the result is not cached here.
        return a.a.c.a(module.createSearchManager(retrofitProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static UserApiFactory create(DataModule module, javax.a.a_2<Retrofit> retrofitProvider) {
        return new UserApiFactory(module, retrofitProvider);
    }

    @Override
    public Object b() {
        return provideUserApi();
    }
}

package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.gson.Gson;
import com.galraro.data.storage.PageService;

import retrofit2.Retrofit;

/**
 * Provides PageService via createPageManager from a Retrofit and Gson.
 */
public final class GsonApiFactory implements Factory<PageService> {
    private final DataModule module;
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<Gson> gsonProvider;

    public GsonApiFactory(DataModule module, Provider<Retrofit> retrofitProvider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.gsonProvider = gsonProvider;
    }

    public PageService provideGsonApi() {
        // Retrofit is fetched before Gson. Both are read again on each call, and the result is not
        // cached here.
        return Preconditions.checkNotNull(module.createPageManager(retrofitProvider.get(), gsonProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GsonApiFactory create(DataModule module, Provider<Retrofit> retrofitProvider, Provider<Gson> gsonProvider) {
        return new GsonApiFactory(module, retrofitProvider, gsonProvider);
    }

    @Override
    public PageService get() {
        return provideGsonApi();
    }
}

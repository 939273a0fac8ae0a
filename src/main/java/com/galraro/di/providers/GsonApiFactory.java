package com.galraro.di.providers;

import com.google.gson.f;
import com.galraro.data.storage.PageService;

import retrofit2.Retrofit;

/**
 * Provides PageService via createPageManager from a Retrofit and the imported gson type f.
 */
public final class GsonApiFactory implements a.a.b_2<PageService> {
    private final DataModule module;
    private final javax.a.a_2<Retrofit> retrofitProvider;
    private final javax.a.a_2<f> gsonProvider;

    public GsonApiFactory(DataModule module, javax.a.a_2<Retrofit> retrofitProvider, javax.a.a_2<f> gsonProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.gsonProvider = gsonProvider;
    }

    public PageService provideGsonApi() {
        // Retrofit is fetched before f. Both are read again on each call, and the result is not
        // cached here.
        return a.a.c.a(module.createPageManager(retrofitProvider.b(), gsonProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GsonApiFactory create(DataModule module, javax.a.a_2<Retrofit> retrofitProvider, javax.a.a_2<f> gsonProvider) {
        return new GsonApiFactory(module, retrofitProvider, gsonProvider);
    }

    @Override
    public Object b() {
        return provideGsonApi();
    }
}

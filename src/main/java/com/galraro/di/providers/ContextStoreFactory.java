package com.galraro.di.providers;

import android.content.Context;

import com.galraro.application.config.AppConfiguration;
import com.galraro.data.storage.AuthService;

import retrofit2.Retrofit;

/**
 * Provides AuthService by calling createAuthenticationTokenManager. It passes a Context, one
 * Retrofit and AppConfiguration.
 */
public final class ContextStoreFactory implements a.a.b_2<AuthService> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<Retrofit> retrofitProvider;
    private final javax.a.a_2<AppConfiguration> applicationConfigProvider;

    /**
     * Each provider is stored as given and is only read when a value is requested.
     */
    public ContextStoreFactory(DataModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<Retrofit> retrofitProvider,
                               javax.a.a_2<AppConfiguration> applicationConfigProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
        this.applicationConfigProvider = applicationConfigProvider;
    }

    public AuthService provideContextStore() {
        // Context, Retrofit and AppConfiguration are fetched left to right each time. Every call
        // may yield a new AuthService unless the module or an outer wrapper reuses one.
        return a.a.c.a(module.createAuthenticationTokenManager(contextProvider.b(), retrofitProvider.b(), applicationConfigProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContextStoreFactory create(DataModule module, javax.a.a_2<Context> contextProvider,
                                             javax.a.a_2<Retrofit> retrofitProvider,
                                             javax.a.a_2<AppConfiguration> applicationConfigProvider) {
        return new ContextStoreFactory(module, contextProvider, retrofitProvider, applicationConfigProvider);
    }

    @Override
    public Object b() {
        return provideContextStore();
    }
}

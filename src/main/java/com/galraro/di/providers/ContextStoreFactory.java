package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.application.di.Configuration;
import com.galraro.data.storage.AuthService;

import retrofit2.Retrofit;

/**
 * Provides AuthService by calling createAuthenticationTokenManager. It passes a Context, one
 * Retrofit and Configuration.
 */
public final class ContextStoreFactory implements Factory<AuthService> {
    private final DataModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<Configuration> applicationConfigProvider;

    /**
     * Each provider is stored as given and is only read when a value is requested.
     */
    public ContextStoreFactory(DataModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider,
                               Provider<Configuration> applicationConfigProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
        this.applicationConfigProvider = applicationConfigProvider;
    }

    public AuthService provideContextStore() {
        // Context, Retrofit and Configuration are fetched left to right each time. Every call
        // may yield a new AuthService unless the module or an outer wrapper reuses one.
        return Preconditions.checkNotNull(module.createAuthenticationTokenManager(contextProvider.get(), retrofitProvider.get(), applicationConfigProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContextStoreFactory create(DataModule module, Provider<Context> contextProvider,
                                             Provider<Retrofit> retrofitProvider,
                                             Provider<Configuration> applicationConfigProvider) {
        return new ContextStoreFactory(module, contextProvider, retrofitProvider, applicationConfigProvider);
    }

    @Override
    public AuthService get() {
        return provideContextStore();
    }
}

/*
 * Builds a VersionService by fetching a Context, a Retrofit and a Configuration from its providers
 * and passing them to DataModule.createVersionManager. Either the constructor or create sets up
 * the four references, and get forwards to provideNotificationApi. No provider is read until get
 * runs, and a null from the module is reported as a NullPointerException with the @Provides
 * message.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.application.di.Configuration;
import com.galraro.data.storage.VersionService;

import retrofit2.Retrofit;

/**
 * Provides VersionService, despite the class name, from a Context, one Retrofit and
 * Configuration.
 */
public final class NotificationApiFactory implements Factory<VersionService> {
    private final DataModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Retrofit> retrofitProvider;
    /**
     * Supplies the Configuration that the module receives as its third and last argument.
     */
    private final Provider<Configuration> applicationConfigProvider;

    /**
     * Stores references only. A null provider is not detected here and would fail when
     * provideNotificationApi calls get on it.
     */
    public NotificationApiFactory(DataModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider,
                                  Provider<Configuration> applicationConfigProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
        this.applicationConfigProvider = applicationConfigProvider;
    }

    public VersionService provideNotificationApi() {
        // Context, Retrofit and Configuration are fetched in that order on each call. Repeated
        // calls reach the module each time.
        return Preconditions.checkNotNull(module.createVersionManager(contextProvider.get(), retrofitProvider.get(), applicationConfigProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NotificationApiFactory create(DataModule module, Provider<Context> contextProvider,
                                                Provider<Retrofit> retrofitProvider,
                                                Provider<Configuration> applicationConfigProvider) {
        return new NotificationApiFactory(module, contextProvider, retrofitProvider, applicationConfigProvider);
    }

    @Override
    public VersionService get() {
        return provideNotificationApi();
    }
}

package com.galraro.di.providers;

import android.content.Context;

import com.galraro.application.config.AppConfiguration;
import com.galraro.data.storage.VersionService;

import retrofit2.Retrofit;

/**
 * Provides VersionService, despite the class name, from a Context, one Retrofit and
 * AppConfiguration.
 */
public final class NotificationApiFactory implements a.a.b_2<VersionService> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<Retrofit> retrofitProvider;
    private final javax.a.a_2<AppConfiguration> applicationConfigProvider;

    /**
     * Providers are only stored here and are not read until a value is requested.
     */
    public NotificationApiFactory(DataModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<Retrofit> retrofitProvider,
                                  javax.a.a_2<AppConfiguration> applicationConfigProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
        this.applicationConfigProvider = applicationConfigProvider;
    }

    public VersionService provideNotificationApi() {
        // Context, Retrofit and AppConfiguration are fetched in that order on each call. Repeated
        // calls reach the module each time.
        return a.a.c.a(module.createVersionManager(contextProvider.b(), retrofitProvider.b(), applicationConfigProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NotificationApiFactory create(DataModule module, javax.a.a_2<Context> contextProvider,
                                                javax.a.a_2<Retrofit> retrofitProvider,
                                                javax.a.a_2<AppConfiguration> applicationConfigProvider) {
        return new NotificationApiFactory(module, contextProvider, retrofitProvider, applicationConfigProvider);
    }

    @Override
    public Object b() {
        return provideNotificationApi();
    }
}

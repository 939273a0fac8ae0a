package com.galraro.di.providers;

import android.content.Context;

import com.galraro.application.config.AppConfiguration;
import com.galraro.data.storage.SearchService;

/**
 * Provides SearchService, despite the class name, through createSettingsRepository.
 */
public final class ConfigFactory implements a.a.b_2<SearchService> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<AppConfiguration> applicationConfigProvider;

    /**
     * It takes only a Context and AppConfiguration, with no Retrofit.
     */
    public ConfigFactory(DataModule module, javax.a.a_2<Context> contextProvider,
                         javax.a.a_2<AppConfiguration> applicationConfigProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.applicationConfigProvider = applicationConfigProvider;
    }

    public SearchService provideConfig() {
        // Context is fetched before AppConfiguration on every call. The service is not kept in
        // this class.
        return a.a.c.a(module.createSettingsRepository(contextProvider.b(), applicationConfigProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ConfigFactory create(DataModule module, javax.a.a_2<Context> contextProvider,
                                       javax.a.a_2<AppConfiguration> applicationConfigProvider) {
        return new ConfigFactory(module, contextProvider, applicationConfigProvider);
    }

    @Override
    public Object b() {
        return provideConfig();
    }
}

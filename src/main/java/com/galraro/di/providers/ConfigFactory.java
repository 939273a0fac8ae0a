package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.application.di.Configuration;
import com.galraro.data.storage.PlayerState;

/**
 * Provides PlayerState, despite the class name, through createSettingsRepository.
 */
public final class ConfigFactory implements Factory<PlayerState> {
    private final DataModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Configuration> applicationConfigProvider;

    /**
     * It takes only a Context and Configuration, with no Retrofit.
     */
    public ConfigFactory(DataModule module, Provider<Context> contextProvider,
                         Provider<Configuration> applicationConfigProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.applicationConfigProvider = applicationConfigProvider;
    }

    public PlayerState provideConfig() {
        // Context is fetched before Configuration on every call. The service is not kept in
        // this class.
        return Preconditions.checkNotNull(module.createSettingsRepository(contextProvider.get(), applicationConfigProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ConfigFactory create(DataModule module, Provider<Context> contextProvider,
                                       Provider<Configuration> applicationConfigProvider) {
        return new ConfigFactory(module, contextProvider, applicationConfigProvider);
    }

    @Override
    public PlayerState get() {
        return provideConfig();
    }
}

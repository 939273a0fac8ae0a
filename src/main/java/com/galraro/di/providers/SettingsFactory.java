/*
 * Provides a DeviceStore by reading a Context from its provider and passing it to
 * DataModule.createDeviceManager. get forwards to provideSettings, and the factory caches nothing.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.data.storage.DeviceStore;

public final class SettingsFactory implements Factory<DeviceStore> {
    private final DataModule module;
    private final Provider<Context> contextProvider;

    public SettingsFactory(DataModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public DeviceStore provideSettings() {
        // A null DeviceStore from the module is turned into a NullPointerException with the
        // message below.
        return Preconditions.checkNotNull(module.createDeviceManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SettingsFactory create(DataModule module, Provider<Context> contextProvider) {
        return new SettingsFactory(module, contextProvider);
    }

    @Override
    public DeviceStore get() {
        return provideSettings();
    }
}

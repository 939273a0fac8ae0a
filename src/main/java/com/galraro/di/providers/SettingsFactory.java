package com.galraro.di.providers;

import android.content.Context;

import com.galraro.data.storage.DeviceStore;

/**
 * Provides DeviceStore through createDeviceManager, taking only a Context.
 */
public final class SettingsFactory implements a.a.b_2<DeviceStore> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;

    public SettingsFactory(DataModule module, javax.a.a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public DeviceStore provideSettings() {
        // The Context provider is queried on every call, so repeated requests reach the module
        // again.
        return a.a.c.a(module.createDeviceManager(contextProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SettingsFactory create(DataModule module, javax.a.a_2<Context> contextProvider) {
        return new SettingsFactory(module, contextProvider);
    }

    @Override
    public Object b() {
        return provideSettings();
    }
}

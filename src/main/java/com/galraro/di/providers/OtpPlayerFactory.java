/*
 * Assembles the OtpInteractor2 for Dagger from the module and five providers for AnalyticsTracker,
 * UserService, DeviceStore, AuthService and PreferenceService. The constructor and create only
 * save these references, so every dependency is looked up lazily when get() runs, and looked up
 * again on each later call. The module's result is checked, and a null return becomes a
 * NullPointerException.
 */
package com.galraro.di.providers;

import com.galraro.common.AnalyticsTracker;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PreferenceService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.otp.facade.OtpInteractor2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies an OtpInteractor2 via provideOtpVerifyUseCase, with the analytics tracker passed first.
 */
public final class OtpPlayerFactory implements Factory<OtpInteractor2> {
    private final UseCaseFactory module;
    private final Provider<AnalyticsTracker> commonProvider;
    private final Provider<UserService> sessionProvider;
    private final Provider<DeviceStore> settingsProvider;
    private final Provider<AuthService> contextProvider;
    private final Provider<PreferenceService> guestProvider;

    public OtpPlayerFactory(UseCaseFactory module, Provider<AnalyticsTracker> commonProvider, Provider<UserService> sessionProvider, Provider<DeviceStore> settingsProvider, Provider<AuthService> contextProvider, Provider<PreferenceService> guestProvider) {
        this.module = module;
        this.commonProvider = commonProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.guestProvider = guestProvider;
    }

    @Override
    public OtpInteractor2 get() {
        // After the tracker, values follow field declaration order (UserService, DeviceStore,
        // AuthService, then PreferenceService), and this must match the module method's parameter
        // list.
        return Preconditions.checkNotNull(module.provideOtpVerifyUseCase(commonProvider.get(), sessionProvider.get(),
                settingsProvider.get(), contextProvider.get(), guestProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static alternative to the constructor, taking the same six arguments in the same order.
     */
    public static OtpPlayerFactory create(
            UseCaseFactory module,
            Provider<AnalyticsTracker> commonProvider,
            Provider<UserService> sessionProvider,
            Provider<DeviceStore> settingsProvider,
            Provider<AuthService> contextProvider,
            Provider<PreferenceService> guestProvider) {
        return new OtpPlayerFactory(module, commonProvider, sessionProvider, settingsProvider,
                contextProvider, guestProvider);
    }
}

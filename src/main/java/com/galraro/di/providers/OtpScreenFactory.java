/*
 * Supplies an OtpInteractor to Dagger: get() hands a DeviceStore and a UserService from their
 * providers to the module's provideOtpUseCase and rejects a null result.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.otp.facade.OtpInteractor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OtpScreenFactory implements Factory<OtpInteractor> {
    private final UseCaseFactory module;
    private final Provider<DeviceStore> settingsProvider;
    private final Provider<UserService> sessionProvider;

    public OtpScreenFactory(UseCaseFactory module, Provider<DeviceStore> settingsProvider, Provider<UserService> sessionProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public OtpInteractor get() {
        // The DeviceStore goes first, the reverse of the UserService-then-DeviceStore order in
        // MainScreenFactory, matching this module method's parameters; a null return throws
        // NullPointerException.
        return Preconditions.checkNotNull(module.provideOtpUseCase(settingsProvider.get(),
                sessionProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form of the constructor.
     */
    public static OtpScreenFactory create(
            UseCaseFactory module,
            Provider<DeviceStore> settingsProvider,
            Provider<UserService> sessionProvider) {
        return new OtpScreenFactory(module, settingsProvider, sessionProvider);
    }
}

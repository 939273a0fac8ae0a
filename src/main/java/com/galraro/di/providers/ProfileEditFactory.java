/*
 * Builds a ProfileFormFacade from a UserService, AuthService, PreferenceService, DeviceStore and
 * AnalyticsTracker, handed positionally to UseCaseFactory.provideProfileSignOutUseCase. Dagger's
 * Preconditions.checkNotNull guards the result, so a null from the module becomes a
 * NullPointerException rather than a return value. The module and the five providers are final and
 * set once, and no facade is kept between get() calls.
 */
package com.galraro.di.providers;

import com.galraro.common.AnalyticsTracker;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PreferenceService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.profile.facade.ProfileFormFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileEditFactory implements Factory<ProfileFormFacade> {
    private final UseCaseFactory module;
    private final Provider<UserService> firstProvider;
    private final Provider<AuthService> secondProvider;
    private final Provider<PreferenceService> thirdProvider;
    private final Provider<DeviceStore> fourthProvider;
    /**
     * The order must follow provideProfileSignOutUseCase's parameters, not the AccountFacade
     * factory's.
     */
    private final Provider<AnalyticsTracker> fifthProvider;

    public ProfileEditFactory(UseCaseFactory module, Provider<UserService> firstProvider, Provider<AuthService> secondProvider, Provider<PreferenceService> thirdProvider, Provider<DeviceStore> fourthProvider, Provider<AnalyticsTracker> fifthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * Java evaluates the five provider calls left to right, so UserService is requested first and
     * AnalyticsTracker last. Any exception along the way stops the module call.
     */
    @Override
    public ProfileFormFacade get() {
        return Preconditions.checkNotNull(this.module.provideProfileSignOutUseCase(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * create only delegates to the constructor with the same six arguments.
     */
    public static ProfileEditFactory create(UseCaseFactory module, Provider<UserService> firstProvider, Provider<AuthService> secondProvider, Provider<PreferenceService> thirdProvider, Provider<DeviceStore> fourthProvider, Provider<AnalyticsTracker> fifthProvider) {
        return new ProfileEditFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }
}

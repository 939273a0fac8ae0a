/*
 * Combines a DeviceStore, AuthService, UserService, PreferenceService, the LoginManager imported
 * from com.facebook.login and an AnalyticsTracker into an AccountFacade through the module. The
 * LoginManager comes from a Provider like the app's own services, so whichever binding supplies it
 * decides which instance is used. Arguments are evaluated left to right, so the providers are
 * asked in field order, and a failure in one leaves the later providers and the module untouched.
 * A null from the module becomes a NullPointerException through Dagger's
 * Preconditions.checkNotNull.
 */
package com.galraro.di.providers;

import com.facebook.login.LoginManager;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PreferenceService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.profile.facade.AccountFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that builds an AccountFacade through UseCaseFactory.provideProfileUseCase. It
 * caches nothing, so each get() returns whatever the module makes for that call.
 */
public final class ProfilePresenterFactory implements Factory<AccountFacade> {
    private final UseCaseFactory module;
    private final Provider<DeviceStore> firstProvider;
    private final Provider<AuthService> secondProvider;
    private final Provider<UserService> thirdProvider;
    private final Provider<PreferenceService> fourthProvider;
    /**
     * The LoginManager is passed fifth, between the PreferenceService and the
     * AnalyticsTracker.
     */
    private final Provider<LoginManager> fifthProvider;
    private final Provider<AnalyticsTracker> sixthProvider;

    /**
     * Every parameter has a distinct type, so passing providers in the wrong order fails to
     * compile. The order here follows provideProfileUseCase, which differs from
     * provideProfileSignOutUseCase's even though five of the types are shared.
     */
    public ProfilePresenterFactory(UseCaseFactory module, Provider<DeviceStore> firstProvider, Provider<AuthService> secondProvider, Provider<UserService> thirdProvider, Provider<PreferenceService> fourthProvider, Provider<LoginManager> fifthProvider, Provider<AnalyticsTracker> sixthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
    }

    @Override
    public AccountFacade get() {
        return Preconditions.checkNotNull(this.module.provideProfileUseCase(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProfilePresenterFactory create(UseCaseFactory module, Provider<DeviceStore> firstProvider, Provider<AuthService> secondProvider, Provider<UserService> thirdProvider, Provider<PreferenceService> fourthProvider, Provider<LoginManager> fifthProvider, Provider<AnalyticsTracker> sixthProvider) {
        return new ProfilePresenterFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
    }
}

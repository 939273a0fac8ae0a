/*
 * Wires up a LoginService for Dagger. The constructor and the static create only store the module
 * and seven providers, and nothing is resolved until get() runs. Each get() asks every provider
 * for a value and passes all seven, in a fixed order, to provideLoginUseCase on the module, so a
 * change to that method's parameter list must be matched here. The result is checked for null
 * before it is returned.
 */
package com.galraro.di.providers;

import com.facebook.login.LoginManager;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.PreferenceService;
import com.galraro.data.storage.UserService;
import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.login.facade.LoginService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a LoginService from seven dependencies, one of them the Facebook LoginManager. Several
 * field names describe something other than their type, for example contextProvider yields an
 * AuthService and guestProvider a PreferenceService.
 */
public final class LoginScreenFactory implements Factory<LoginService> {
    private final UseCaseFactory module;
    private final Provider<AuthService> contextProvider;
    private final Provider<UserService> sessionProvider;
    private final Provider<DeviceStore> settingsProvider;
    private final Provider<LibraryStore> libraryProvider;
    private final Provider<PreferenceService> guestProvider;
    private final Provider<LoginManager> facebookLoginProvider;
    private final Provider<AnalyticsTracker> commonProvider;

    /**
     * Arguments are stored as given with no null check; a null provider only shows up as a
     * NullPointerException when get() dereferences it.
     */
    public LoginScreenFactory(UseCaseFactory module, Provider<AuthService> contextProvider, Provider<UserService> sessionProvider, Provider<DeviceStore> settingsProvider, Provider<LibraryStore> libraryProvider, Provider<PreferenceService> guestProvider, Provider<LoginManager> facebookLoginProvider, Provider<AnalyticsTracker> commonProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.libraryProvider = libraryProvider;
        this.guestProvider = guestProvider;
        this.facebookLoginProvider = facebookLoginProvider;
        this.commonProvider = commonProvider;
    }

    @Override
    public LoginService get() {
        // Java evaluates these provider calls left to right, so the AuthService is fetched first
        // and the AnalyticsTracker last; a null from the module throws NullPointerException with
        // the message below.
        return Preconditions.checkNotNull(module.provideLoginUseCase(contextProvider.get(),
                sessionProvider.get(), settingsProvider.get(), libraryProvider.get(), guestProvider.get(),
                facebookLoginProvider.get(), commonProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as the constructor, with parameters in the same order; callers may use either.
     */
    public static LoginScreenFactory create(
            UseCaseFactory module,
            Provider<AuthService> contextProvider,
            Provider<UserService> sessionProvider,
            Provider<DeviceStore> settingsProvider,
            Provider<LibraryStore> libraryProvider,
            Provider<PreferenceService> guestProvider,
            Provider<LoginManager> facebookLoginProvider,
            Provider<AnalyticsTracker> commonProvider) {
        return new LoginScreenFactory(module, contextProvider, sessionProvider, settingsProvider,
                libraryProvider, guestProvider, facebookLoginProvider, commonProvider);
    }
}

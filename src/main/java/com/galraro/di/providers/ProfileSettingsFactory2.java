/*
 * Supplies a UserImageFacade to Dagger by passing a UserService, taken from its provider at
 * request time, to the module's provideProfileUserUseCase.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.UserService;
import com.galraro.presentation.profile.facade.UserImageFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileSettingsFactory2 implements Factory<UserImageFacade> {
    private final UseCaseFactory module;
    private final Provider<UserService> sessionProvider;

    public ProfileSettingsFactory2(UseCaseFactory module, Provider<UserService> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public UserImageFacade get() {
        // Each call resolves the UserService and runs the module again; a null return throws
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideProfileUserUseCase(sessionProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut for the constructor.
     */
    public static ProfileSettingsFactory2 create(
            UseCaseFactory module, Provider<UserService> sessionProvider) {
        return new ProfileSettingsFactory2(module, sessionProvider);
    }
}

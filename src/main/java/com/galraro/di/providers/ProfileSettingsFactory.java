/*
 * Yields a UserDetailsFacade by resolving the UserService provider and passing it to
 * UseCaseFactory.provideProfileSupportUseCase.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.UserService;
import com.galraro.presentation.profile.facade.UserDetailsFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileSettingsFactory implements Factory<UserDetailsFacade> {
    private final UseCaseFactory module;
    private final Provider<UserService> firstProvider;

    public ProfileSettingsFactory(UseCaseFactory module, Provider<UserService> firstProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
    }

    /**
     * Nothing is stored between calls: each get() asks the provider and the module again, and a
     * null result throws NullPointerException with the message below.
     */
    @Override
    public UserDetailsFacade get() {
        return Preconditions.checkNotNull(this.module.provideProfileSupportUseCase(this.firstProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProfileSettingsFactory create(UseCaseFactory module, Provider<UserService> firstProvider) {
        return new ProfileSettingsFactory(module, firstProvider);
    }
}

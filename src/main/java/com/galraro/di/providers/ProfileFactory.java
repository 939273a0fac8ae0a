/*
 * Supplies a ContentLanguageFacade to Dagger from the module's provideProfileLogoutUseCase, which
 * receives a UserService fetched from the provider on each get() call.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.UserService;
import com.galraro.presentation.profile.facade.ContentLanguageFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileFactory implements Factory<ContentLanguageFacade> {
    private final UseCaseFactory module;
    private final Provider<UserService> sessionProvider;

    public ProfileFactory(UseCaseFactory module, Provider<UserService> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public ContentLanguageFacade get() {
        // No instance is kept here, so each call repeats the module call; a null result throws
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideProfileLogoutUseCase(sessionProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProfileFactory create(
            UseCaseFactory module, Provider<UserService> sessionProvider) {
        return new ProfileFactory(module, sessionProvider);
    }
}

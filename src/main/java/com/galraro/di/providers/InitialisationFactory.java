/*
 * Supplies an OnboardingFacade to Dagger: get() pulls a UserService from its provider and hands it
 * to the module's provideInitialUserUseCase, keeping nothing between calls.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.UserService;
import com.galraro.presentation.initialisation.facade.OnboardingFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InitialisationFactory implements Factory<OnboardingFacade> {
    private final UseCaseFactory module;
    private final Provider<UserService> sessionProvider;

    public InitialisationFactory(UseCaseFactory module,
                                 Provider<UserService> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public OnboardingFacade get() {
        // The UserService is fetched on every call and never at construction, so the provider is
        // only used once the facade is requested; a null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideInitialUserUseCase(sessionProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static InitialisationFactory create(UseCaseFactory module,
                                               Provider<UserService> sessionProvider) {
        return new InitialisationFactory(module, sessionProvider);
    }
}

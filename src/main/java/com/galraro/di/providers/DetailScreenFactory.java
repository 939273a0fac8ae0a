/*
 * Builds a HowToEarnPlusFacade on demand for Dagger by asking the UseCaseFactory module, through
 * provideAccountUseCase, with a UserService drawn from the injected provider. The factory keeps no
 * built instance, so each get() call reaches the module again.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.UserService;
import com.galraro.presentation.facade.HowToEarnPlusFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DetailScreenFactory implements Factory<HowToEarnPlusFacade> {
    private final UseCaseFactory module;
    private final Provider<UserService> sessionProvider;

    public DetailScreenFactory(UseCaseFactory module, Provider<UserService> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public HowToEarnPlusFacade get() {
        // A null from the module fails here with a NullPointerException carrying the message
        // below.
        return Preconditions.checkNotNull(module.provideAccountUseCase(sessionProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DetailScreenFactory create(UseCaseFactory module, Provider<UserService> sessionProvider) {
        return new DetailScreenFactory(module, sessionProvider);
    }
}

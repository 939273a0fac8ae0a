/*
 * Builds a LossOfNetworkFacade for Dagger by passing an AuthService, a PlayerState and a
 * UserService, each resolved when get() is called, to the module's provideSessionUseCase.
 * Construction stores the providers only, and no built facade is kept between calls.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.facade.LossOfNetworkFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaybackScreenFactory implements Factory<LossOfNetworkFacade> {
    private final UseCaseFactory module;
    private final Provider<AuthService> contextProvider;
    /**
     * networkProvider yields a PlayerState; go by the declared type.
     */
    private final Provider<PlayerState> networkProvider;
    private final Provider<UserService> sessionProvider;

    public PlaybackScreenFactory(UseCaseFactory module, Provider<AuthService> contextProvider, Provider<PlayerState> networkProvider, Provider<UserService> sessionProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public LossOfNetworkFacade get() {
        // Providers are queried left to right on every call; a null from the module throws
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideSessionUseCase(contextProvider.get(),
                networkProvider.get(), sessionProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static equivalent of the constructor.
     */
    public static PlaybackScreenFactory create(
            UseCaseFactory module,
            Provider<AuthService> contextProvider,
            Provider<PlayerState> networkProvider,
            Provider<UserService> sessionProvider) {
        return new PlaybackScreenFactory(module, contextProvider, networkProvider, sessionProvider);
    }
}

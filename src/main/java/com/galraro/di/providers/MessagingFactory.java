/*
 * Builds the MessagingTokenUseCase for Dagger. get() takes a UserService, AuthService,
 * PreferenceService and DeviceStore from their providers and passes them in that order to the
 * module's provideMessagingServiceUseCase. Nothing is cached, so each request runs the module
 * method again, and a null result is rejected.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PreferenceService;
import com.galraro.data.storage.UserService;
import com.galraro.service.messaging.token.MessagingTokenUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessagingFactory implements Factory<MessagingTokenUseCase> {
    private final UseCaseFactory module;
    private final Provider<UserService> sessionProvider;
    private final Provider<AuthService> contextProvider;
    private final Provider<PreferenceService> guestProvider;
    private final Provider<DeviceStore> settingsProvider;

    /**
     * Only stores references; a null provider is not caught here but on the first get().
     */
    public MessagingFactory(UseCaseFactory module, Provider<UserService> sessionProvider, Provider<AuthService> contextProvider, Provider<PreferenceService> guestProvider, Provider<DeviceStore> settingsProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.contextProvider = contextProvider;
        this.guestProvider = guestProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public MessagingTokenUseCase get() {
        // Provider calls run left to right, UserService first; the null check throws
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideMessagingServiceUseCase(sessionProvider.get(),
                contextProvider.get(), guestProvider.get(), settingsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static counterpart to the constructor, with the same argument order.
     */
    public static MessagingFactory create(
            UseCaseFactory module,
            Provider<UserService> sessionProvider,
            Provider<AuthService> contextProvider,
            Provider<PreferenceService> guestProvider,
            Provider<DeviceStore> settingsProvider) {
        return new MessagingFactory(module, sessionProvider, contextProvider,
                guestProvider, settingsProvider);
    }
}

/*
 * Supplies an EmailFacade by resolving the UserService provider and passing the service to
 * UseCaseFactory.provideProfileAccountUseCase.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.UserService;
import com.galraro.presentation.profile.facade.EmailFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileFollowFactory implements Factory<EmailFacade> {
    private final UseCaseFactory module;
    private final Provider<UserService> firstProvider;

    /**
     * Both references are stored without checks, so a null module or provider surfaces as a
     * NullPointerException on the first get(). create behaves the same, since it only calls this
     * constructor.
     */
    public ProfileFollowFactory(UseCaseFactory module, Provider<UserService> firstProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
    }

    @Override
    public EmailFacade get() {
        // A null return from provideProfileAccountUseCase throws NullPointerException. Nothing is cached.
        return Preconditions.checkNotNull(this.module.provideProfileAccountUseCase(this.firstProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProfileFollowFactory create(UseCaseFactory module, Provider<UserService> firstProvider) {
        return new ProfileFollowFactory(module, firstProvider);
    }
}

/*
 * Produces a ChangePasswordFacade from a UserService through
 * UseCaseFactory.provideProfileNotificationUseCase, and is one of several factories here that need
 * only that single service.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.UserService;
import com.galraro.presentation.profile.facade.ChangePasswordFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileSummaryFactory implements Factory<ChangePasswordFacade> {
    private final UseCaseFactory module;
    private final Provider<UserService> firstProvider;

    /**
     * The module and provider are stored as given and neither is checked, so a null only fails
     * when get() runs. create does nothing beyond calling this constructor.
     */
    public ProfileSummaryFactory(UseCaseFactory module, Provider<UserService> firstProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
    }

    @Override
    public ChangePasswordFacade get() {
        // A null return from provideProfileNotificationUseCase throws NullPointerException. Nothing is
        // cached between calls.
        return Preconditions.checkNotNull(this.module.provideProfileNotificationUseCase(this.firstProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProfileSummaryFactory create(UseCaseFactory module, Provider<UserService> firstProvider) {
        return new ProfileSummaryFactory(module, firstProvider);
    }
}

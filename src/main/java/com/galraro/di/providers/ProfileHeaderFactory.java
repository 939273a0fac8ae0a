/*
 * Supplies a ProfileFacade by resolving a single ProfileService and passing it to the module's
 * provideProfileDataUseCase on every get(), throwing a NullPointerException if the module returns
 * null.
 */
package com.galraro.di.providers;

import com.galraro.presentation.profile.facade.ProfileFacade;
import com.galraro.data.storage.ProfileService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileHeaderFactory implements Factory<ProfileFacade> {
  private final UseCaseFactory module;

  /**
   * Supplies ProfileService, the module's only argument.
   */
  private final Provider<ProfileService> connectivityProvider;

  public ProfileHeaderFactory(
      UseCaseFactory module,
      Provider<ProfileService> connectivityProvider) {
    this.module = module;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public ProfileFacade get() {
    return provideHeader();
  }

  public ProfileFacade provideHeader() {
    // Nothing is cached; each call asks the provider and the module again.
    return Preconditions.checkNotNull(
        module.provideProfileDataUseCase(connectivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static ProfileHeaderFactory create(
      UseCaseFactory module,
      Provider<ProfileService> connectivityProvider) {
    return new ProfileHeaderFactory(module, connectivityProvider);
  }
}

/*
 * Supplies a ProfileStatsFacade by passing a UserService and then a TermsService to
 * UseCaseFactory.provideTermsUseCase. Construction only stores the module and the two providers.
 * get() resolves both on each call, invokes the module, and throws NullPointerException with the
 * fixed message if the module returns null.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.TermsService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.profile.facade.ProfileStatsFacade;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileFactory2 implements Factory<ProfileStatsFacade> {
  private final UseCaseFactory module;

  private final Provider<UserService> provider1;

  /**
   * Also taken by PlayerViewFactory, where the TermsService comes first in the argument list
   * rather than second.
   */
  private final Provider<TermsService> provider2;

  public ProfileFactory2(UseCaseFactory module, Provider<UserService> provider1, Provider<TermsService> provider2) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
  }

  @Override
  public ProfileStatsFacade get() {  
    return Preconditions.checkNotNull(
        module.provideTermsUseCase(provider1.get(), provider2.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProfileFactory2 create(UseCaseFactory module, Provider<UserService> provider1, Provider<TermsService> provider2) {  
    return new ProfileFactory2(module, provider1, provider2);
  }
}

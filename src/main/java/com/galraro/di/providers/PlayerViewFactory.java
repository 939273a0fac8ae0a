/*
 * Supplies a TermsConditionsFacade via UseCaseFactory.provideTermsAgreementUseCase from a
 * TermsService and a UserService. ProfileFactory2 passes the same two types, in the reverse order,
 * to provideTermsUseCase and gets a ProfileStatsFacade instead. Each get() resolves the
 * TermsService first, then the UserService, calls the module, and throws NullPointerException on a
 * null result.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.TermsService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.facade.TermsConditionsFacade;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerViewFactory implements Factory<TermsConditionsFacade> {
  private final UseCaseFactory module;

  private final Provider<TermsService> provider1;

  private final Provider<UserService> provider2;

  public PlayerViewFactory(UseCaseFactory module, Provider<TermsService> provider1, Provider<UserService> provider2) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
  }

  @Override
  public TermsConditionsFacade get() {  
    return Preconditions.checkNotNull(
        module.provideTermsAgreementUseCase(provider1.get(), provider2.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerViewFactory create(UseCaseFactory module, Provider<TermsService> provider1, Provider<UserService> provider2) {  
    return new PlayerViewFactory(module, provider1, provider2);
  }
}

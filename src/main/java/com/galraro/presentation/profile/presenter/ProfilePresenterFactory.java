/*
 * Dagger factory that builds an AccountPresenter from an AccountFacade and an AnalyticsTracker,
 * both drawn from providers it keeps from construction.
 */
package com.galraro.presentation.profile.presenter;

import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.profile.facade.AccountFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfilePresenterFactory implements Factory<AccountPresenter> {
  private final Provider<AccountFacade> presenterProvider;

  private final Provider<AnalyticsTracker> commonProvider;
  
  public ProfilePresenterFactory(Provider<AccountFacade> presenterProvider, Provider<AnalyticsTracker> commonProvider) {  
    this.presenterProvider = presenterProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public AccountPresenter get() {  
    // Each call makes a new presenter and asks both providers again; the facade goes first and the
    // tracker second, matching the presenter's constructor.
    return new AccountPresenter(presenterProvider.get(), commonProvider.get());
  }

  public static ProfilePresenterFactory create(Provider<AccountFacade> presenterProvider, Provider<AnalyticsTracker> commonProvider) {
    return new ProfilePresenterFactory(presenterProvider, commonProvider);
  }
}

/*
 * Dagger factory that builds a LoginPresenter from a ProfileFormFacade and an AnalyticsTracker,
 * both drawn from providers it keeps from construction.
 */
package com.galraro.presentation.profile.presenter;

import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.profile.facade.ProfileFormFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileSecurityFactory implements Factory<LoginPresenter> {
  private final Provider<ProfileFormFacade> securityProvider;

  private final Provider<AnalyticsTracker> commonProvider;

  public ProfileSecurityFactory(Provider<ProfileFormFacade> securityProvider, Provider<AnalyticsTracker> commonProvider) {
    this.securityProvider = securityProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public LoginPresenter get() {
    // Each call makes a new presenter and asks both providers again; the facade goes first and the
    // tracker second, matching the presenter's constructor.
    return new LoginPresenter(securityProvider.get(), commonProvider.get());
  }

  public static ProfileSecurityFactory create(Provider<ProfileFormFacade> securityProvider, Provider<AnalyticsTracker> commonProvider) {
    return new ProfileSecurityFactory(securityProvider, commonProvider);
  }
}

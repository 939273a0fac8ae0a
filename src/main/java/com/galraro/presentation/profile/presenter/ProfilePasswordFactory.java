/*
 * Dagger factory that builds a ForgotPasswordPresenter from an EmailFacade and an
 * AnalyticsTracker, both drawn from providers it keeps from construction.
 */
package com.galraro.presentation.profile.presenter;

import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.profile.facade.EmailFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfilePasswordFactory implements Factory<ForgotPasswordPresenter> {
  private final Provider<EmailFacade> passwordProvider;

  private final Provider<AnalyticsTracker> commonProvider;

  public ProfilePasswordFactory(Provider<EmailFacade> passwordProvider, Provider<AnalyticsTracker> commonProvider) {
    this.passwordProvider = passwordProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public ForgotPasswordPresenter get() {
    // Each call makes a new presenter and asks both providers again; the facade goes first and the
    // tracker second, matching the presenter's constructor.
    return new ForgotPasswordPresenter(passwordProvider.get(), commonProvider.get());
  }

  public static ProfilePasswordFactory create(Provider<EmailFacade> passwordProvider, Provider<AnalyticsTracker> commonProvider) {
    return new ProfilePasswordFactory(passwordProvider, commonProvider);
  }
}

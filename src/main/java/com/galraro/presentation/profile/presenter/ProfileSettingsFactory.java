/*
 * Dagger factory that builds a ChangePasswordPresenter from a ChangePasswordFacade and an
 * AnalyticsTracker, both drawn from providers it keeps from construction.
 */
package com.galraro.presentation.profile.presenter;

import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.profile.facade.ChangePasswordFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileSettingsFactory implements Factory<ChangePasswordPresenter> {
  private final Provider<ChangePasswordFacade> settingsProvider;

  private final Provider<AnalyticsTracker> commonProvider;

  public ProfileSettingsFactory(Provider<ChangePasswordFacade> settingsProvider, Provider<AnalyticsTracker> commonProvider) {
    this.settingsProvider = settingsProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public ChangePasswordPresenter get() {
    // Each call makes a new presenter and asks both providers again, so sharing of the facade and
    // tracker depends on the providers' bindings.
    return new ChangePasswordPresenter(settingsProvider.get(), commonProvider.get());
  }

  /**
   * Static counterpart of the constructor; it stores the two providers without calling them.
   */
  public static ProfileSettingsFactory create(Provider<ChangePasswordFacade> settingsProvider, Provider<AnalyticsTracker> commonProvider) {
    return new ProfileSettingsFactory(settingsProvider, commonProvider);
  }
}

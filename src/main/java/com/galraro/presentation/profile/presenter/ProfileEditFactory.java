/*
 * Dagger factory that builds a SupportPresenter from a ProfileStatsFacade and an AnalyticsTracker,
 * both drawn from providers it keeps from construction.
 */
package com.galraro.presentation.profile.presenter;

import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.profile.facade.ProfileStatsFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileEditFactory implements Factory<SupportPresenter> {
  private final Provider<ProfileStatsFacade> editProvider;

  private final Provider<AnalyticsTracker> commonProvider;

  public ProfileEditFactory(Provider<ProfileStatsFacade> editProvider, Provider<AnalyticsTracker> commonProvider) {
    this.editProvider = editProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public SupportPresenter get() {
    // Each call makes a new presenter and asks both providers again, so whether the facade and
    // tracker are shared depends on how those providers are bound.
    return new SupportPresenter(editProvider.get(), commonProvider.get());
  }

  public static ProfileEditFactory create(Provider<ProfileStatsFacade> editProvider, Provider<AnalyticsTracker> commonProvider) {
    return new ProfileEditFactory(editProvider, commonProvider);
  }
}

/*
 * Dagger factory for LanguageSelectionPresenter, holding three providers: an OTP interactor, an
 * ActivityPresenter and the app Configuration. get() delegates to provideInstance(), which pulls
 * one value from each provider and passes them to the presenter's constructor. create() is a
 * static wrapper around the constructor with the same parameter order.
 */
package com.galraro.presentation.otp.contract;

import com.galraro.application.di.Configuration;
import com.galraro.presentation.registration.ActivityPresenter;
import com.galraro.presentation.otp.facade.OtpInteractor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LanguageSelectionPresenterFactory implements Factory<LanguageSelectionPresenter> {
  private final Provider<OtpInteractor> otpInteractorProvider;

  private final Provider<ActivityPresenter> activityPresenterProvider;

  private final Provider<Configuration> configProvider;

  public LanguageSelectionPresenterFactory(Provider<OtpInteractor> otpInteractorProvider,
      Provider<ActivityPresenter> activityPresenterProvider,
      Provider<Configuration> configProvider) {
    this.otpInteractorProvider = otpInteractorProvider;
    this.activityPresenterProvider = activityPresenterProvider;
    this.configProvider = configProvider;
  }

  @Override
  public LanguageSelectionPresenter get() {
    return provideInstance();
  }

  public LanguageSelectionPresenter provideInstance() {
    // Java evaluates arguments left to right, so the providers are queried in the order
    // interactor, activity presenter, configuration, once each per call, and every call returns a
    // new presenter.
    return new LanguageSelectionPresenter(otpInteractorProvider.get(), activityPresenterProvider.get(), configProvider.get());
  }

  public static LanguageSelectionPresenterFactory create(
      Provider<OtpInteractor> otpInteractorProvider,
      Provider<ActivityPresenter> activityPresenterProvider,
      Provider<Configuration> configProvider) {
    return new LanguageSelectionPresenterFactory(otpInteractorProvider, activityPresenterProvider, configProvider);
  }
}

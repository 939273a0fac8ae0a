/*
 * Dagger factory for SubscribePresenter that holds an OtpPresenter provider and an
 * AnalyticsTracker provider. It queries both only when get() or provideInstance() runs, and
 * create() mirrors the constructor.
 */
package com.galraro.presentation.otp.contract;

import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.otp.facade.OtpPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SubscribePresenterFactory implements Factory<SubscribePresenter> {
  private final Provider<OtpPresenter> otpPresenterProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public SubscribePresenterFactory(Provider<OtpPresenter> otpPresenterProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.otpPresenterProvider = otpPresenterProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public SubscribePresenter get() {
    return provideInstance();
  }

  public SubscribePresenter provideInstance() {
    // OtpPresenter is obtained first, then the tracker. Each call constructs a new presenter and
    // keeps no reference to it, so repeated calls give distinct objects.
    return new SubscribePresenter(otpPresenterProvider.get(), analyticsTrackerProvider.get());
  }

  public static SubscribePresenterFactory create(
      Provider<OtpPresenter> otpPresenterProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new SubscribePresenterFactory(otpPresenterProvider, analyticsTrackerProvider);
  }
}

/*
 * Dagger factory for SubProcessPresenter that keeps providers for an OtpContract and an
 * AnalyticsTracker. get() delegates to provideInstance(), and create() builds the factory with the
 * same two providers in the same order.
 */
package com.galraro.presentation.otp.contract;

import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.otp.facade.OtpContract;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SubProcessPresenterFactory implements Factory<SubProcessPresenter> {
  private final Provider<OtpContract> otpContractProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public SubProcessPresenterFactory(Provider<OtpContract> otpContractProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.otpContractProvider = otpContractProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public SubProcessPresenter get() {
    return provideInstance();
  }

  public SubProcessPresenter provideInstance() {
    // The contract is fetched before the tracker because Java evaluates arguments left to right.
    // Each call yields a new presenter and nothing is cached.
    return new SubProcessPresenter(otpContractProvider.get(), analyticsTrackerProvider.get());
  }

  public static SubProcessPresenterFactory create(
      Provider<OtpContract> otpContractProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new SubProcessPresenterFactory(otpContractProvider, analyticsTrackerProvider);
  }
}

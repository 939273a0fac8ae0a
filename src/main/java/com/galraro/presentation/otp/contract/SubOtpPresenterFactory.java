/*
 * Dagger factory for SubOtpPresenter backed by an OtpModelSource provider. get() calls
 * provideInstance(), and create() is a static form of the constructor.
 */
package com.galraro.presentation.otp.contract;

import com.galraro.presentation.otp.facade.OtpModelSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SubOtpPresenterFactory implements Factory<SubOtpPresenter> {
  private final Provider<OtpModelSource> otpModelSourceProvider;

  public SubOtpPresenterFactory(Provider<OtpModelSource> otpModelSourceProvider) {
    this.otpModelSourceProvider = otpModelSourceProvider;
  }

  @Override
  public SubOtpPresenter get() {
    return provideInstance();
  }

  public SubOtpPresenter provideInstance() {
    // Fetches the model source per call and builds a new presenter each time.
    return new SubOtpPresenter(otpModelSourceProvider.get());
  }

  public static SubOtpPresenterFactory create(
      Provider<OtpModelSource> otpModelSourceProvider) {
    return new SubOtpPresenterFactory(otpModelSourceProvider);
  }
}

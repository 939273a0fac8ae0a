/*
 * Dagger factory that builds MobileRegisterPresenter from an OtpInteractor2 provider. get()
 * forwards to provideInstance(), and create() wraps the constructor.
 */
package com.galraro.presentation.otp.contract;

import com.galraro.presentation.otp.facade.OtpInteractor2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MobileRegisterPresenterFactory implements Factory<MobileRegisterPresenter> {
  private final Provider<OtpInteractor2> otpInteractor2Provider;

  public MobileRegisterPresenterFactory(
      Provider<OtpInteractor2> otpInteractor2Provider) {
    this.otpInteractor2Provider = otpInteractor2Provider;
  }

  @Override
  public MobileRegisterPresenter get() {
    return provideInstance();
  }

  public MobileRegisterPresenter provideInstance() {
    // Fetches the interactor when called, not at construction, and returns a new presenter each
    // time.
    return new MobileRegisterPresenter(otpInteractor2Provider.get());
  }

  public static MobileRegisterPresenterFactory create(
      Provider<OtpInteractor2> otpInteractor2Provider) {
    return new MobileRegisterPresenterFactory(otpInteractor2Provider);
  }
}

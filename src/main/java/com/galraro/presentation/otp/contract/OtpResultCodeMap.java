/*
 * Two lookup tables from OtpInteractor2.OtpResult.OtpResultCode ordinal to case numbers, both
 * built in one static block.
 */
package com.galraro.presentation.otp.contract;

import com.galraro.presentation.otp.facade.OtpInteractor2;

// Case indices for switches over OTP result states.
public final class OtpResultCodeMap {
  public static final int[] $SwitchMap$com$galraro$presentation$otp$interactor$OtpInteractor2$Result$Status = new int[OtpInteractor2.OtpResult.OtpResultCode.values().length];
  /**
   * Declared without an initializer; the static block assigns it exactly once, as a final field
   * requires.
   */
  public static final int[] $SwitchMap$com$galraro$presentation$otp$interactor$OtpInteractor2$Result$Status$;

  static {
    $SwitchMap$com$galraro$presentation$otp$interactor$OtpInteractor2$Result$Status[OtpInteractor2.OtpResult.OtpResultCode.SUCCESS.ordinal()] = 1;
    $SwitchMap$com$galraro$presentation$otp$interactor$OtpInteractor2$Result$Status[OtpInteractor2.OtpResult.OtpResultCode.SUB_REQUIRED.ordinal()] = 2;
    // Gets its own array with the same entries as the first: SUCCESS gives 1, SUB_REQUIRED 2, and
    // every other code keeps 0. The two tables read alike but are separate objects.
    $SwitchMap$com$galraro$presentation$otp$interactor$OtpInteractor2$Result$Status$ = new int[OtpInteractor2.OtpResult.OtpResultCode.values().length];
    $SwitchMap$com$galraro$presentation$otp$interactor$OtpInteractor2$Result$Status$[OtpInteractor2.OtpResult.OtpResultCode.SUCCESS.ordinal()] = 1;
    $SwitchMap$com$galraro$presentation$otp$interactor$OtpInteractor2$Result$Status$[OtpInteractor2.OtpResult.OtpResultCode.SUB_REQUIRED.ordinal()] = 2;
  }
}

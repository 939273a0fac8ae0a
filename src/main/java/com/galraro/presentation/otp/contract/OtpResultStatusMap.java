/*
 * Two lookup tables from OtpContract.OtpResult.OtpResultStatus ordinal to case numbers, both
 * filled in the static block.
 */
package com.galraro.presentation.otp.contract;

import com.galraro.presentation.otp.facade.OtpContract;

// Case indices for switches over OTP result states.
public final class OtpResultStatusMap {
  public static final int[] $SwitchMap$com$galraro$presentation$otp$interactor$OtpContract$Result$Status = new int[OtpContract.OtpResult.OtpResultStatus.values().length];
  /**
   * Final but left unassigned here; the static block gives it its only value.
   */
  public static final int[] $SwitchMap$com$galraro$presentation$otp$interactor$OtpContract$Result$Status$;

  static {
    $SwitchMap$com$galraro$presentation$otp$interactor$OtpContract$Result$Status[OtpContract.OtpResult.OtpResultStatus.SUCCESS.ordinal()] = 1;
    $SwitchMap$com$galraro$presentation$otp$interactor$OtpContract$Result$Status[OtpContract.OtpResult.OtpResultStatus.SUB_REQUIRED.ordinal()] = 2;
    // A separate array holding the same mapping as the first: SUCCESS is 1, SUB_REQUIRED is 2, and
    // all other statuses are 0.
    $SwitchMap$com$galraro$presentation$otp$interactor$OtpContract$Result$Status$ = new int[OtpContract.OtpResult.OtpResultStatus.values().length];
    $SwitchMap$com$galraro$presentation$otp$interactor$OtpContract$Result$Status$[OtpContract.OtpResult.OtpResultStatus.SUCCESS.ordinal()] = 1;
    $SwitchMap$com$galraro$presentation$otp$interactor$OtpContract$Result$Status$[OtpContract.OtpResult.OtpResultStatus.SUB_REQUIRED.ordinal()] = 2;
  }
}

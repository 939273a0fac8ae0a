/*
 * Holds four lookup tables, each filled once when the class loads, that turn an enum constant's
 * ordinal into a small case number for a switch. Two tables cover
 * SplashPresenter.SplashState.Status, one covers StartupState.LoginStatus.LoginStep and one covers
 * StartupState.UpdateStatus.UpdateType. The field names point at other type names, but the array
 * sizes and indices below show which enum each table serves. A switch reads table[value.ordinal()]
 * and branches on the number, so reordering an enum's constants leaves the case numbers unchanged.
 */
package com.galraro.presentation.initialisation.di;

import com.galraro.presentation.initialisation.facade.StartupState;

// Ordinal lookup tables for switches over the startup enums.
public final class InitialisationSwitchMaps {
  /**
   * Sized by SplashState.Status and filled for twelve of its constants with the numbers 1 to 12;
   * for example, a LOGIN_SUCCESS status reads 12.
   */
  public static final int[] $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind = new int[SplashPresenter.SplashState.Status.values().length];
  /**
   * These three are declared blank final, so each must be assigned exactly once inside the static
   * block, and each array has to be created there before any slot is stored into it.
   */
  public static final int[] $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status;
  public static final int[] $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$UpdateCheck$Mode;
  public static final int[] $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind$;

  static {
    // The order of these stores does not matter, only the number stored for each constant, and no
    // number repeats within this table.
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.NO_NETWORK.ordinal()] = 1;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.REQUIRE_UPDATE.ordinal()] = 2;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.SUGGEST_UPDATE.ordinal()] = 3;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.REQUIRE_AUTH.ordinal()] = 4;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.REQUIRE_ON_BOARDING.ordinal()] = 5;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.REQUIRE_LANGUAGE.ordinal()] = 6;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.REQUIRE_HHE.ordinal()] = 7;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.REQUIRE_OTP.ordinal()] = 8;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.SERVICE_UNAVAILABLE.ordinal()] = 9;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.HHE_SUCCESS.ordinal()] = 10;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.HHE_SUCCESS_SUB_REQUIRED.ordinal()] = 11;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind[SplashPresenter.SplashState.Status.LOGIN_SUCCESS.ordinal()] = 12;
    // LoginStep table: nine constants map to 1 to 9, for example OTP_REQUIRED to 5. The numbers
    // differ from those in the SplashState.Status table for similarly named constants:
    // SERVICE_UNAVAILABLE is 6 here but 9 above. A switch must therefore read the table that
    // matches its own enum.
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status = new int[StartupState.LoginStatus.LoginStep.values().length];
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status[StartupState.LoginStatus.LoginStep.AUTH_REQUIRED.ordinal()] = 1;
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status[StartupState.LoginStatus.LoginStep.BOARDING_REQUIRED.ordinal()] = 2;
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status[StartupState.LoginStatus.LoginStep.HHE_REQUIRED.ordinal()] = 3;
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status[StartupState.LoginStatus.LoginStep.LANGUAGE_SELECTION_REQUIRED.ordinal()] = 4;
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status[StartupState.LoginStatus.LoginStep.OTP_REQUIRED.ordinal()] = 5;
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status[StartupState.LoginStatus.LoginStep.SERVICE_UNAVAILABLE.ordinal()] = 6;
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status[StartupState.LoginStatus.LoginStep.HHE_SUCCESS.ordinal()] = 7;
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status[StartupState.LoginStatus.LoginStep.HHE_SUCCESS_SUB_REQUIRED.ordinal()] = 8;
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$AuthResult$Status[StartupState.LoginStatus.LoginStep.LOGIN_SUCCESS.ordinal()] = 9;
    // UpdateType table: FORCE, SUGGEST and NONE map to 1, 2 and 3.
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$UpdateCheck$Mode = new int[StartupState.UpdateStatus.UpdateType.values().length];
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$UpdateCheck$Mode[StartupState.UpdateStatus.UpdateType.FORCE.ordinal()] = 1;
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$UpdateCheck$Mode[StartupState.UpdateStatus.UpdateType.SUGGEST.ordinal()] = 2;
    $SwitchMap$com$galraro$presentation$initialisation$facade$StartupState$UpdateCheck$Mode[StartupState.UpdateStatus.UpdateType.NONE.ordinal()] = 3;
    // Second SplashState.Status table, filled only for NO_NETWORK, REQUIRE_UPDATE and
    // SUGGEST_UPDATE with 1 to 3. Any other status, such as LOGIN_SUCCESS, reads 0 here, so a
    // switch keyed on this table matches none of its numbered cases for it.
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind$ = new int[SplashPresenter.SplashState.Status.values().length];
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind$[SplashPresenter.SplashState.Status.NO_NETWORK.ordinal()] = 1;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind$[SplashPresenter.SplashState.Status.REQUIRE_UPDATE.ordinal()] = 2;
    $SwitchMap$com$galraro$presentation$initialisation$di$SplashPresenter$Result$Kind$[SplashPresenter.SplashState.Status.SUGGEST_UPDATE.ordinal()] = 3;
  }
}

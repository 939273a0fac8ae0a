/*
 * Lookup table filled at class load that maps Gender.MALE to 1 and Gender.FEMALE to 2 by ordinal;
 * any other Gender constant stays 0.
 */
package com.galraro.presentation.initialisation.view;

import com.galraro.data.user.model.Gender;

// Ordinal lookup table for switches over gender.
public final class GenderSwitchMap {
  public static final int[] $SwitchMap$com$galraro$data$user$model$Gender = new int[Gender.values().length];

  static {
    $SwitchMap$com$galraro$data$user$model$Gender[Gender.MALE.ordinal()] = 1;
    $SwitchMap$com$galraro$data$user$model$Gender[Gender.FEMALE.ordinal()] = 2;
  }
}

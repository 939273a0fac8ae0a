/*
 * Lookup table from Station.StationType ordinal to a case number, filled once when the class
 * initializes.
 */
package com.galraro.presentation.main.view;

import com.galraro.data.station.model.Station;

// Case indices for switches over station types.
public final class LandingStationTypeMap {
  /**
   * PRESET gives 1, SINGLE_ARTIST 2, ARTIST 3 and USER 4. Any other constant reads the array's
   * default 0, and the array length always equals the enum's constant count.
   */
  public static final int[] $SwitchMap$com$galraro$data$station$model$Station$StationType = new int[Station.StationType.values().length];

  static {
    $SwitchMap$com$galraro$data$station$model$Station$StationType[Station.StationType.PRESET.ordinal()] = 1;
    $SwitchMap$com$galraro$data$station$model$Station$StationType[Station.StationType.SINGLE_ARTIST.ordinal()] = 2;
    $SwitchMap$com$galraro$data$station$model$Station$StationType[Station.StationType.ARTIST.ordinal()] = 3;
    $SwitchMap$com$galraro$data$station$model$Station$StationType[Station.StationType.USER.ordinal()] = 4;
  }
}

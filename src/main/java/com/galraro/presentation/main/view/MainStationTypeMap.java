/*
 * Lookup table from Station.StationType ordinal to a case number, built once in the static block.
 */
package com.galraro.presentation.main.view;

import com.galraro.data.station.model.Station;

// Case indices for switches over station types.
public final class MainStationTypeMap {
  /**
   * PRESET gives 1, ARTIST 2, SINGLE_ARTIST 3, USER 4 and other constants 0. ARTIST and
   * SINGLE_ARTIST are numbered the other way round from LandingStationTypeMap, so numbers from the
   * two tables cannot be swapped.
   */
  public static final int[] $SwitchMap$com$galraro$data$station$model$Station$StationType = new int[Station.StationType.values().length];

  static {
    $SwitchMap$com$galraro$data$station$model$Station$StationType[Station.StationType.PRESET.ordinal()] = 1;
    $SwitchMap$com$galraro$data$station$model$Station$StationType[Station.StationType.ARTIST.ordinal()] = 2;
    $SwitchMap$com$galraro$data$station$model$Station$StationType[Station.StationType.SINGLE_ARTIST.ordinal()] = 3;
    $SwitchMap$com$galraro$data$station$model$Station$StationType[Station.StationType.USER.ordinal()] = 4;
  }
}

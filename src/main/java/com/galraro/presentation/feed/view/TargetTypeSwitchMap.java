/*
 * Builds a lookup table from each FeedItem.Target.TargetType ordinal to a fixed case number from 1
 * to 6, so a switch over target types branches on these numbers rather than on the enum's declared
 * order.
 */
package com.galraro.presentation.feed.view;

import com.galraro.data.feed.model.FeedItem;

// Ordinal lookup table for switches over feed target types.
public final class TargetTypeSwitchMap {
  /**
   * Sized to the enum's value count when the class loads; any constant not assigned below keeps
   * the int default 0, which matches none of the case numbers 1 to 6.
   */
  public static final int[] $SwitchMap$com$galraro$data$feed$model$FeedItem$Target$TargetType = new int[FeedItem.Target.TargetType.values().length];
  static {
    $SwitchMap$com$galraro$data$feed$model$FeedItem$Target$TargetType[FeedItem.Target.TargetType.PROFILE
        .ordinal()] = 1;
    $SwitchMap$com$galraro$data$feed$model$FeedItem$Target$TargetType[FeedItem.Target.TargetType.STATION
        .ordinal()] = 2;
    $SwitchMap$com$galraro$data$feed$model$FeedItem$Target$TargetType[FeedItem.Target.TargetType.ARTIST
        .ordinal()] = 3;
    $SwitchMap$com$galraro$data$feed$model$FeedItem$Target$TargetType[FeedItem.Target.TargetType.ALBUM
        .ordinal()] = 4;
    $SwitchMap$com$galraro$data$feed$model$FeedItem$Target$TargetType[FeedItem.Target.TargetType.PLAYLIST
        .ordinal()] = 5;
    $SwitchMap$com$galraro$data$feed$model$FeedItem$Target$TargetType[FeedItem.Target.TargetType.STAKKAR
        .ordinal()] = 6;
  }
}

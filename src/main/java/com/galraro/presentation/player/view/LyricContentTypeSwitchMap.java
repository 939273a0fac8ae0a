/*
 * Turns each LyricContentType ordinal into a case number from 1 to 5 for a switch, filled once
 * during class initialization.
 */
package com.galraro.presentation.player.view;

import com.galraro.data.track.model.LyricContentType;

// Ordinal-to-case lookup table for switches over LyricContentType
public final class LyricContentTypeSwitchMap {
    /**
     * Indexed by ordinal and sized to values().length. Each of the five constants listed gets its
     * own case, and any other constant stays 0.
     */
    public static final int[] $SwitchMap$com$galraro$data$track$model$LyricContentType = new int[LyricContentType.values().length];

    static {
        $SwitchMap$com$galraro$data$track$model$LyricContentType[LyricContentType.LYRIC.ordinal()] = 1;
        $SwitchMap$com$galraro$data$track$model$LyricContentType[LyricContentType.EMPTY.ordinal()] = 2;
        $SwitchMap$com$galraro$data$track$model$LyricContentType[LyricContentType.ARTIST.ordinal()] = 3;
        $SwitchMap$com$galraro$data$track$model$LyricContentType[LyricContentType.ALBUM.ordinal()] = 4;
        $SwitchMap$com$galraro$data$track$model$LyricContentType[LyricContentType.TITLE.ordinal()] = 5;
    }
}

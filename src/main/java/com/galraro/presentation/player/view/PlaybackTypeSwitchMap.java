/*
 * Two separate lookup tables over PlaySource.Type. The first gives case numbers to SINGLE_ARTIST
 * and ARTIST, the second only to PRESET. Both are filled in one static block when the class is
 * first initialized.
 */
package com.galraro.presentation.player.view;

import com.galraro.service.music.source.PlaySource;

// Ordinal-to-case lookup tables for switches over the play source type
public final class PlaybackTypeSwitchMap {
    public static final int[] $SwitchMap$com$galraro$service$music$source$PlaySource$Type = new int[PlaySource.Type.values().length];
    /**
     * A blank final assigned only in the static block below. In it, PRESET maps to 1 and every
     * other type stays 0.
     */
    public static final int[] $SwitchMap$com$galraro$service$music$source$PlaySource$Type$;

    static {
        // Example: SINGLE_ARTIST reads 1 and ARTIST reads 2, while ALBUM or PRESET read 0 in this
        // table.
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type[PlaySource.Type.SINGLE_ARTIST.ordinal()] = 1;
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type[PlaySource.Type.ARTIST.ordinal()] = 2;
        // Built separately, so its case 1 is unrelated to case 1 in the first table.
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type$ = new int[PlaySource.Type.values().length];
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type$[PlaySource.Type.PRESET.ordinal()] = 1;
    }
}

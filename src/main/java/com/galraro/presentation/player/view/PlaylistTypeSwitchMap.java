/*
 * Three independent lookup tables turn PlaySource.Type ordinals into case numbers, each for a
 * different switch. A case number means something only inside its own table. For example, 3 is
 * PLAYLIST in the first table but SINGLE_ARTIST in the second. All three are filled once, during
 * class initialization.
 */
package com.galraro.presentation.player.view;

import com.galraro.service.music.source.PlaySource;

// Ordinal-to-case lookup tables for switches over the play source type
public final class PlaylistTypeSwitchMap {
    /**
     * Covers ALBUM, ARTIST_SHUFFLE and PLAYLIST as 1 to 3; every other type reads 0.
     */
    public static final int[] $SwitchMap$com$galraro$service$music$source$PlaySource$Type = new int[PlaySource.Type.values().length];
    /**
     * Blank final, assigned in the static block, covering four types.
     */
    public static final int[] $SwitchMap$com$galraro$service$music$source$PlaySource$Type$;
    /**
     * Blank final for a third switch that only singles out PRESET.
     */
    public static final int[] $SwitchMap$com$galraro$service$music$source$PlaySource$Type$$;

    static {
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type[PlaySource.Type.ALBUM.ordinal()] = 1;
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type[PlaySource.Type.ARTIST_SHUFFLE.ordinal()] = 2;
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type[PlaySource.Type.PLAYLIST.ordinal()] = 3;
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type$ = new int[PlaySource.Type.values().length];
        // ALBUM and ARTIST_SHUFFLE keep the numbers 1 and 2 here, but that matches the first table
        // only by the order of the assignments.
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type$[PlaySource.Type.ALBUM.ordinal()] = 1;
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type$[PlaySource.Type.ARTIST_SHUFFLE.ordinal()] = 2;
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type$[PlaySource.Type.SINGLE_ARTIST.ordinal()] = 3;
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type$[PlaySource.Type.ARTIST.ordinal()] = 4;
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type$$ = new int[PlaySource.Type.values().length];
        // PRESET reads 1, and ALBUM or any other type reads 0, so a switch on this table sends
        // them to its default.
        $SwitchMap$com$galraro$service$music$source$PlaySource$Type$$[PlaySource.Type.PRESET.ordinal()] = 1;
    }
}

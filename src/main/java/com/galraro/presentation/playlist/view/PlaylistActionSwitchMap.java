/*
 * Gives four BottomSheetOption values the case numbers 1 to 4, so a switch on the option can
 * branch on an int. The table is filled once at class initialization.
 */
package com.galraro.presentation.playlist.view;

import com.galraro.presentation.bottomsheet.BottomSheetOption;

// Ordinal-to-case lookup table for switches over PlaylistAction
public final class PlaylistActionSwitchMap {
    /**
     * Sized to values().length, so any option's ordinal indexes safely. Options not listed below
     * stay 0 and reach no case.
     */
    public static final int[] $SwitchMap$com$galraro$presentation$action$PlaylistAction = new int[BottomSheetOption.values().length];

    static {
        // Example: SHARE reads 1 and EDIT reads 4, whatever their ordinals.
        $SwitchMap$com$galraro$presentation$action$PlaylistAction[BottomSheetOption.SHARE.ordinal()] = 1;
        $SwitchMap$com$galraro$presentation$action$PlaylistAction[BottomSheetOption.ADD_TO_COLLECTION.ordinal()] = 2;
        $SwitchMap$com$galraro$presentation$action$PlaylistAction[BottomSheetOption.REMOVE_FROM_COLLECTION.ordinal()] = 3;
        $SwitchMap$com$galraro$presentation$action$PlaylistAction[BottomSheetOption.EDIT.ordinal()] = 4;
    }
}

/*
 * Single static setter that stores a PlayerPresenter into an ExpandedPlayerContentView field,
 * unchecked.
 */
package com.galraro.presentation.player.view;

import com.galraro.presentation.player.contract.PlayerPresenter;

public final class ExpandedPlayerContentInjector {
    public static void setPresenter(ExpandedPlayerContentView instance, PlayerPresenter presenter) {
        instance.presenter = presenter;
    }
}

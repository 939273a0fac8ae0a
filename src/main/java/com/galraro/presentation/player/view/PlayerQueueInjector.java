/*
 * Static setters give a PlayerQueueActivity its PlaybackPresenter and its MediaSessionCompat
 * through direct field writes, in any order.
 */
package com.galraro.presentation.player.view;

import android.support.v4.media.session.MediaSessionCompat;
import com.galraro.presentation.player.contract.PlaybackPresenter;

public final class PlayerQueueInjector {
    /**
     * The presenter is stored as given, with no null check.
     */
    public static void setPresenter(PlayerQueueActivity instance, PlaybackPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setMediaSession(PlayerQueueActivity instance, MediaSessionCompat mediaSession) {
        instance.mediaSession = mediaSession;
    }
}

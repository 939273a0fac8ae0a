/*
 * Three independent static setters give a PlaylistActivity its presenter, its ImageManager and its
 * MediaSessionCompat through direct field writes.
 */
package com.galraro.presentation.playlist.view;

import android.support.v4.media.session.MediaSessionCompat;
import com.galraro.data.download.ImageManager;

public final class PlaylistInjector {
    /**
     * The reference is stored unchecked, so null stays null and a repeat call overwrites.
     */
    public static void setPresenter(PlaylistActivity instance, PlaylistPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setDownloadManager(PlaylistActivity instance, ImageManager imageManager) {
        instance.imageManager = imageManager;
    }

    public static void setMediaSession(PlaylistActivity instance, MediaSessionCompat mediaSession) {
        instance.mediaSession = mediaSession;
    }
}

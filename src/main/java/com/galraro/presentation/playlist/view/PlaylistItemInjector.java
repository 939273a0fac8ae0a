/*
 * Static setters put a PlaylistSongsPresenter and an ImageManager into the fields of a
 * PlaylistSongsView, in either order.
 */
package com.galraro.presentation.playlist.view;

import com.galraro.data.download.ImageManager;

public final class PlaylistItemInjector {
    public static void setPresenter(PlaylistSongsView instance, PlaylistSongsPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * Direct assignment; nothing is validated.
     */
    public static void setDownloadManager(PlaylistSongsView instance, ImageManager imageManager) {
        instance.imageManager = imageManager;
    }
}

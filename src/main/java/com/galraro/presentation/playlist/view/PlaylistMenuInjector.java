/*
 * Static setters write a PlaylistSettingsPresenter and an ImageManager into the fields of a
 * PlaylistSettingsView. The two calls are independent.
 */
package com.galraro.presentation.playlist.view;

import com.galraro.data.download.ImageManager;
import com.galraro.presentation.playlist.presenter.PlaylistSettingsPresenter;

public final class PlaylistMenuInjector {
    public static void setPresenter(PlaylistSettingsView instance, PlaylistSettingsPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * Null is stored as is; a later call replaces the earlier ImageManager.
     */
    public static void setDownloadManager(PlaylistSettingsView instance, ImageManager imageManager) {
        instance.imageManager = imageManager;
    }
}

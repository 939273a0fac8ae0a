/*
 * Static setters write an AddToPlaylistPresenter and an ImageManager into the fields of an
 * AddToPlaylistActivity.
 */
package com.galraro.presentation.playlist.view;

import com.galraro.data.download.ImageManager;
import com.galraro.presentation.playlist.presenter.AddToPlaylistPresenter;

public final class AddToPlaylistInjector {
    public static void setPresenter(AddToPlaylistActivity instance, AddToPlaylistPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * Separate from setPresenter, so either field can be set first.
     */
    public static void setDownloadManager(AddToPlaylistActivity instance, ImageManager imageManager) {
        instance.imageManager = imageManager;
    }
}

/*
 * Single static setter that hands an ImageManager to a CollapsedPlayerContentView by writing its
 * field directly.
 */
package com.galraro.presentation.player.view;

import com.galraro.data.download.ImageManager;

public final class CollapsedPlayerContentInjector {
    public static void setDownloadManager(CollapsedPlayerContentView instance, ImageManager imageManager) {
        instance.imageManager = imageManager;
    }
}

/*
 * Static setters that give a MyDownloadsPlaylistsView its ImageManager and PlaylistsPresenter.
 * Each is one field assignment, so call order does not matter.
 */
package com.galraro.presentation.mydownloads.view;

import com.galraro.data.download.ImageManager;
import com.galraro.presentation.mydownloads.factory.PlaylistsPresenter;

public final class MyDownloadsRowInjector {
  public static void setDownloadManager(MyDownloadsPlaylistsView instance,
      ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void setItemPresenter(MyDownloadsPlaylistsView instance,
      PlaylistsPresenter presenter) {
    instance.presenter = presenter;
  }
}

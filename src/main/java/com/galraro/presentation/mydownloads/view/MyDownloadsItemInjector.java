/*
 * Static setters that give a MyDownloadsAlbumsView its MyDownloadsPresenter and ImageManager. Each
 * simply overwrites the matching field.
 */
package com.galraro.presentation.mydownloads.view;

import com.galraro.data.download.ImageManager;
import com.galraro.presentation.mydownloads.factory.MyDownloadsPresenter;

public final class MyDownloadsItemInjector {
  public static void setPresenter(MyDownloadsAlbumsView instance, MyDownloadsPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setDownloadManager(MyDownloadsAlbumsView instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}

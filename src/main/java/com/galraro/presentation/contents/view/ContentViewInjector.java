/*
 * Fills a ContentView's presenter and image manager fields by direct assignment. The two setters
 * are independent, so they may run in either order.
 */
package com.galraro.presentation.contents.view;

import com.galraro.data.download.ImageManager;
import com.galraro.presentation.contents.factory.ContentShelfPresenter;

public final class ContentViewInjector {
  public static void setPresenter(ContentView instance, ContentShelfPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setDownloadManager(ContentView instance,
      ImageManager downloadManager) {
    instance.imageManager = downloadManager;
  }
}

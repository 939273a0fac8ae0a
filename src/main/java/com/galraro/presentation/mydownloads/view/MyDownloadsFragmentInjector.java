/*
 * Two static setters that hand a MyDownloadsMixesView its MixesPresenter and ImageManager by
 * assigning its fields directly.
 */
package com.galraro.presentation.mydownloads.view;

import com.galraro.data.download.ImageManager;
import com.galraro.presentation.mydownloads.factory.MixesPresenter;

public final class MyDownloadsFragmentInjector {
  public static void setAdapter(MyDownloadsMixesView instance, MixesPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setDownloadManager(MyDownloadsMixesView instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}

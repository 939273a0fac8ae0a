/*
 * Static setters that write a presenter and an image manager straight into a ProductListActivity's
 * fields, each call replacing whatever that field held before.
 */
package com.galraro.presentation.productlist.view;

import com.galraro.data.download.ImageManager;
import com.galraro.presentation.productlist.presenter.ProductListPresenter;

public final class ProductListActivityInjector {
  public static void injectPresenter(ProductListActivity instance, ProductListPresenter presenter) {
    instance.presenter = presenter;
  }
  
  public static void injectDownloadManager(ProductListActivity instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}

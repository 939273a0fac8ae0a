/*
 * Static setters that write a ProfilePresenter and an image manager straight into a
 * ProfileActivity's fields, each call replacing the earlier value.
 */
package com.galraro.presentation.profile.view;

import com.galraro.data.download.ImageManager;
import com.galraro.presentation.profile.presenter.ProfilePresenter;

public final class ProfileActivityInjector {
  public static void injectPresenter(ProfileActivity instance, ProfilePresenter presenter) {
    instance.presenter = presenter;
  }
  
  public static void injectDownloadManager(ProfileActivity instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}

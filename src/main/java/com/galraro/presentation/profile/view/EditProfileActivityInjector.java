/*
 * Static setters that write a presenter and an image manager straight into an
 * EditProfileActivity's fields, each call replacing the earlier value.
 */
package com.galraro.presentation.profile.view;

import com.galraro.data.download.ImageManager;
import com.galraro.presentation.profile.presenter.EditProfilePresenter;

public final class EditProfileActivityInjector {
  public static void injectPresenter(EditProfileActivity instance, EditProfilePresenter presenter) {
    instance.presenter = presenter;
  }
  
  public static void injectDownloadManager(EditProfileActivity instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}

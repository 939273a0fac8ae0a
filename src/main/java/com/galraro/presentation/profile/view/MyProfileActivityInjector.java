/*
 * Static setters that fill four fields of a MyProfileActivity: its image manager, a
 * ProfileImagePresenter, the Facebook CallbackManager and the analytics tracker. Each writes one
 * field directly and reads none, so they can run in any order and a null argument is stored as
 * given.
 */
package com.galraro.presentation.profile.view;

import com.facebook.CallbackManager;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.profile.presenter.ProfileImagePresenter;

public final class MyProfileActivityInjector {
  public static void injectDownloadManager(MyProfileActivity instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
  
  public static void injectPresenter(MyProfileActivity instance, ProfileImagePresenter linksPresenter) {
    instance.presenter = linksPresenter;
  }
  
  public static void injectCallbackManager(MyProfileActivity instance, CallbackManager callbackManager) {
    instance.fbCallbackManager = callbackManager;
  }
  
  public static void injectCommon(MyProfileActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}

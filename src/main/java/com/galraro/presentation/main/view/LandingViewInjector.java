/*
 * Static setters that fill a MyMusicView's fields for image manager, presenter, analytics tracker
 * and configuration. Each is a plain assignment with no null check, and the calls need no
 * particular order.
 */
package com.galraro.presentation.main.view;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.main.di.MyMusicPresenter;

public final class LandingViewInjector {
  public static void setImageManager(MyMusicView instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void setRouter(MyMusicView instance, MyMusicPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setAnalytics(MyMusicView instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  public static void setAppComponent(MyMusicView instance, Configuration config) {
    instance.config = config;
  }
}

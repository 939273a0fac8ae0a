package com.galraro.presentation.station.view;

import com.galraro.application.di.AppConfiguration;
import com.galraro.common.AppTracker;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.station.factory.StationPresenter;

/**
 * Writes dependencies straight into StationActivity fields; the fields must stay non-private for
 * these assignments to compile.
 */
public final class StationActivityInjector {
  public static void injectStationState(StationActivity instance, StationPresenter stationPresenter) {
    instance.stationPresenter = stationPresenter;
  }

  public static void injectImageManager(StationActivity instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectAppTracker(StationActivity instance, AppTracker appTracker) {
    instance.appTracker = appTracker;
  }

  /**
   * The ad view type is taken as given; only the field assignment is done here.
   */
  public static void injectAdView(StationActivity instance, com.google.android.gms.ads.h adView) {
    instance.adView = adView;
  }

  /**
   * Each method sets one field and can run in any order.
   */
  public static void injectConfiguration(StationActivity instance, AppConfiguration configuration) {
    instance.configuration = configuration;
  }
}

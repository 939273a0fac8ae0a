/*
 * Writes five dependencies straight into a StationActivity: the StationPresenter, ImageManager,
 * AnalyticsTracker, an InterstitialAd and the Configuration.
 */
package com.galraro.presentation.station.view;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.station.factory.StationPresenter;

/**
 * Each static method replaces one field of the given activity with the supplied value, with no
 * null check. The fields must stay non-private in this package for the direct assignments to
 * compile.
 */
public final class StationActivityInjector {
  public static void injectStationState(StationActivity instance, StationPresenter stationPresenter) {
    instance.stationPresenter = stationPresenter;
  }

  public static void injectImageManager(StationActivity instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectAppTracker(StationActivity instance, AnalyticsTracker appTracker) {
    instance.appTracker = appTracker;
  }

  public static void injectAdView(StationActivity instance, com.google.android.gms.ads.InterstitialAd adView) {
    instance.adView = adView;
  }

  public static void injectConfiguration(StationActivity instance, Configuration configuration) {
    instance.configuration = configuration;
  }
}

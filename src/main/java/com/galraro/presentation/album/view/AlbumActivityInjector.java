/*
 * Static setters that give an AlbumActivity its presenter, image loader, interstitial ad,
 * analytics tracker, media session and configuration by writing the activity's fields directly.
 * None of them checks for null or for an earlier value, so each call simply replaces its field.
 * The setters share no state, so they can be called in any order.
 */
package com.galraro.presentation.album.view;

import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.ads.InterstitialAd;
import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.album.actions.AlbumPresenter;

public final class AlbumActivityInjector {
  public static void setPresenter(AlbumActivity instance, AlbumPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setImageLoader(AlbumActivity instance, ImageManager imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void setAdView(AlbumActivity instance, InterstitialAd adView) {
    instance.adView = adView;
  }

  public static void setAnalytics(AlbumActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  public static void setMediaSession(AlbumActivity instance, MediaSessionCompat mediaSession) {
    instance.mediaSession = mediaSession;
  }

  public static void setApplicationState(AlbumActivity instance, Configuration config) {
    instance.config = config;
  }
}

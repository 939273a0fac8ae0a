/*
 * Static setters that give an ArtistActivity its presenter, image loader, interstitial ad,
 * analytics tracker, configuration and media session by writing the activity's fields directly.
 * None of them checks for null or for an earlier value, so each call replaces its field. The
 * setters share no state, so their call order does not matter.
 */
package com.galraro.presentation.artist.view;

import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.ads.InterstitialAd;
import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.artist.actions.ArtistPresenter;

public final class ArtistActivityInjector {
  public static void setPresenter(ArtistActivity instance, ArtistPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setImageLoader(ArtistActivity instance, ImageManager imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void setAdView(ArtistActivity instance, InterstitialAd adView) {
    instance.adView = adView;
  }

  public static void setAnalytics(ArtistActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  public static void setApplicationState(ArtistActivity instance, Configuration config) {
    instance.config = config;
  }

  public static void setMediaSession(ArtistActivity instance, MediaSessionCompat mediaSession) {
    instance.mediaSession = mediaSession;
  }
}

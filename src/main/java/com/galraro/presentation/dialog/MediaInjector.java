/*
 * Supplies a StakkarDialog with an image manager, a media session and an analytics tracker through
 * three independent setters that assign its fields directly.
 */
package com.galraro.presentation.dialog;

import android.support.v4.media.session.MediaSessionCompat;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.ImageManager;

public final class MediaInjector {
  public static void setImageManager(StakkarDialog instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  /**
   * Only the reference is stored, so the dialog uses the very session object the caller passed in.
   */
  public static void setMediaSession(StakkarDialog instance, MediaSessionCompat mediaSession) {
    instance.mediaSession = mediaSession;
  }

  public static void setAnalytics(StakkarDialog instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}

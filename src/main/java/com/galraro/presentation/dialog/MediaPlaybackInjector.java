/*
 * Does the same wiring for an AdDialog: the image manager, media session and analytics tracker are
 * each written straight into the matching field, in any order.
 */
package com.galraro.presentation.dialog;

import android.support.v4.media.session.MediaSessionCompat;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.ImageManager;

public final class MediaPlaybackInjector {
  public static void setImageManager(AdDialog instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void setMediaSession(AdDialog instance, MediaSessionCompat mediaSession) {
    instance.mediaSession = mediaSession;
  }

  public static void setAnalytics(AdDialog instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}

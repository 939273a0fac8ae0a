/*
 * Injects six dependencies into a MusicPlayerServiceImpl by assigning its package-visible fields
 * directly. There is one static method per field and none of them checks its argument.
 */
package com.galraro.service.music;

import android.support.v4.media.session.MediaSessionCompat;

import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.ImageManager;
import com.galraro.service.music.factory.MusicMediaTypes;

import okhttp3.OkHttpClient;

/**
 * Each setter overwrites whatever the field held before. Callers decide the order and timing of
 * the calls.
 */
public final class MusicPlayerServiceInjector {
  public static void injectMediaTypes(MusicPlayerServiceImpl instance,
      MusicMediaTypes mediaTypes) {
    instance.mediaTypes = mediaTypes;
  }

  /**
   * The field named downloadManager receives an ImageManager.
   */
  public static void injectDownloadManager(MusicPlayerServiceImpl instance,
      ImageManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  /**
   * Stores the provider itself rather than a built OkHttpClient.Builder. Each later get() on that
   * provider, not this call, decides which builder the service receives.
   */
  public static void injectHttpClient(MusicPlayerServiceImpl instance,
      javax.inject.Provider<OkHttpClient.Builder> httpClientProvider) {
    instance.httpClientProvider = httpClientProvider;
  }

  public static void injectCrypto(MusicPlayerServiceImpl instance, com.facebook.crypto.Crypto crypto) {
    instance.crypto = crypto;
  }

  public static void injectMediaSession(MusicPlayerServiceImpl instance,
      MediaSessionCompat mediaSession) {
    instance.mediaSession = mediaSession;
  }

  public static void injectAppTracker(MusicPlayerServiceImpl instance, AnalyticsTracker appTracker) {
    instance.appTracker = appTracker;
  }
}

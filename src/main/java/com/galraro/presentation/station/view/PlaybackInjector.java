package com.galraro.presentation.station.view;

import android.support.v4.media.session.MediaSessionCompat;

import com.galraro.presentation.station.factory.LikedTracksPresenter;

/**
 * Assigns PlaybackFragment fields directly, with no validation of the values.
 */
public final class PlaybackInjector {
  public static void injectPlaybackState(PlaybackFragment instance, LikedTracksPresenter likedTracksPresenter) {
    instance.likedTracksPresenter = likedTracksPresenter;
  }

  /**
   * The media session is stored exactly as passed.
   */
  public static void injectMediaSession(PlaybackFragment instance, MediaSessionCompat mediaSession) {
    instance.mediaSession = mediaSession;
  }
}

/*
 * Lets Dagger fill the likedTracksPresenter and mediaSession fields of a StationListView from
 * outside the class. The fields must stay visible in this package for these assignments to
 * compile.
 */
package com.galraro.presentation.station.view;

import android.support.v4.media.session.MediaSessionCompat;

import com.galraro.presentation.station.factory.LikedTracksPresenter;

/**
 * Assigns StationListView fields directly, with no validation of the values.
 */
public final class PlaybackInjector {
  public static void injectPlaybackState(StationListView instance, LikedTracksPresenter likedTracksPresenter) {
    instance.likedTracksPresenter = likedTracksPresenter;
  }

  public static void injectMediaSession(StationListView instance, MediaSessionCompat mediaSession) {
    instance.mediaSession = mediaSession;
  }
}

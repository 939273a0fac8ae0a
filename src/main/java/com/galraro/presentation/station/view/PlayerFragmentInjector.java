package com.galraro.presentation.station.view;

import android.support.v4.media.session.MediaSessionCompat;

import com.galraro.application.di.AppConfiguration;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.station.factory.StationOverviewPresenter;

/**
 * Assigns PlayerFragment fields directly; renaming a field or making it private breaks these
 * setters.
 */
public final class PlayerFragmentInjector {
  public static void injectPresenter(PlayerFragment instance, StationOverviewPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectImageManager(PlayerFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  /**
   * The session object is stored as passed, with no null check.
   */
  public static void injectMediaSession(PlayerFragment instance, MediaSessionCompat mediaSession) {
    instance.mediaSession = mediaSession;
  }

  public static void injectConfiguration(PlayerFragment instance, AppConfiguration configuration) {
    instance.configuration = configuration;
  }
}

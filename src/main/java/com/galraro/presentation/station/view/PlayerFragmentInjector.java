/*
 * Fills four dependencies of a StationView through separate static setters: its presenter, image
 * manager, media session and Configuration. Each setter is an independent plain assignment, so
 * they can run in any order. A null argument is stored as is.
 */
package com.galraro.presentation.station.view;

import android.support.v4.media.session.MediaSessionCompat;

import com.galraro.application.di.Configuration;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.station.factory.StationOverviewPresenter;

/**
 * Assigns StationView fields directly; renaming a field or making it private breaks these
 * setters.
 */
public final class PlayerFragmentInjector {
  public static void injectPresenter(StationView instance, StationOverviewPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectImageManager(StationView instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectMediaSession(StationView instance, MediaSessionCompat mediaSession) {
    instance.mediaSession = mediaSession;
  }

  public static void injectConfiguration(StationView instance, Configuration configuration) {
    instance.configuration = configuration;
  }
}

/*
 * Writes a MusicLanguagesPresenter straight into a MusicLanguagesActivity's presenter field,
 * replacing any value already there.
 */
package com.galraro.presentation.profile.view;

import com.galraro.presentation.profile.presenter.MusicLanguagesPresenter;

public final class MusicLanguagesActivityInjector {
  public static void injectPresenter(MusicLanguagesActivity instance, MusicLanguagesPresenter presenter) {
    instance.presenter = presenter;
  }
}

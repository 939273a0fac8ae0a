/*
 * Assigns a NavigationPresenter and a Configuration to a RatingDialog, with the configuration
 * landing in its config field. The setters do not depend on each other.
 */
package com.galraro.presentation.dialog;

import com.galraro.application.di.Configuration;
import com.galraro.presentation.presenter.NavigationPresenter;

public final class SettingsInjector {
  public static void setPresenter(RatingDialog instance, NavigationPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setAppState(RatingDialog instance, Configuration appState) {
    instance.config = appState;
  }
}

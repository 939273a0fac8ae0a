/*
 * Writes a BackPresenter and a Configuration into a ForceUpdateDialog. The configuration goes to
 * the field named config and is set independently of the presenter.
 */
package com.galraro.presentation.dialog;

import com.galraro.application.di.Configuration;
import com.galraro.presentation.presenter.BackPresenter;

public final class PlayerInjector {
  public static void setPresenter(ForceUpdateDialog instance, BackPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setAppState(ForceUpdateDialog instance, Configuration appState) {
    instance.config = appState;
  }
}

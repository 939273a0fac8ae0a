package com.galraro.presentation.dialog;

import com.galraro.application.di.AppConfiguration;
import com.galraro.presentation.presenter.SubscriptionPresenter;

/**
 * Fills the presenter and configuration fields of SubscriptionDialog.
 */
public final class ProfileInjector {
  public static void setPresenter(SubscriptionDialog instance, SubscriptionPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setAppState(SubscriptionDialog instance, AppConfiguration appState) {
    instance.configuration = appState;
  }
}

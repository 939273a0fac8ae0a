/*
 * Fills a SubscriptionDialog's presenter and configuration fields through two independent setters.
 * Neither checks for null, and repeat calls simply overwrite.
 */
package com.galraro.presentation.dialog;

import com.galraro.application.di.Configuration;
import com.galraro.presentation.presenter.SubscriptionPresenter;

public final class ProfileInjector {
  public static void setPresenter(SubscriptionDialog instance, SubscriptionPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setAppState(SubscriptionDialog instance, Configuration appState) {
    instance.configuration = appState;
  }
}

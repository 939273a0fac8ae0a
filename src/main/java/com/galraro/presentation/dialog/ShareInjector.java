/*
 * Wires a PromoCodeDialog with its PromoCodePresenter, analytics tracker and configuration, one
 * direct field write per setter. Because another class assigns these fields, they cannot be
 * private to the dialog.
 */
package com.galraro.presentation.dialog;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.presenter.PromoCodePresenter;

public final class ShareInjector {
  public static void setPresenter(PromoCodeDialog instance, PromoCodePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setAnalytics(PromoCodeDialog instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  public static void setAppState(PromoCodeDialog instance, Configuration appState) {
    instance.configuration = appState;
  }
}

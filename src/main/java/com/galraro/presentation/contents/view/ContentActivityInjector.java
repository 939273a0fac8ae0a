/*
 * Writes the given analytics tracker straight into a ContentActivity's field, without any null
 * check.
 */
package com.galraro.presentation.contents.view;

import com.galraro.common.AnalyticsTracker;

public final class ContentActivityInjector {
  public static void setPresenter(ContentActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}

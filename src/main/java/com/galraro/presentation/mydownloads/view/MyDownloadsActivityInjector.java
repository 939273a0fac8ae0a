/*
 * Static setters that fill a MyDownloadsActivity with a DownloadsPresenter, an analytics tracker
 * and a configuration. Each is a direct field assignment, independent of the others.
 */
package com.galraro.presentation.mydownloads.view;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.mydownloads.factory.DownloadsPresenter;

public final class MyDownloadsActivityInjector {
  public static void setStateHolder(MyDownloadsActivity instance,
      DownloadsPresenter downloadsPresenter) {
    instance.presenter = downloadsPresenter;
  }

  public static void setAnalytics(MyDownloadsActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  public static void setAppComponent(MyDownloadsActivity instance, Configuration appSettings) {
    // The configuration parameter is stored in the field named config.
    instance.config = appSettings;
  }
}

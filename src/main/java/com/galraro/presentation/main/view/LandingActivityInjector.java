/*
 * Static setters that write a LandingActivity's dependencies directly into its fields, one field
 * per method. Each is a plain assignment, so a null argument is stored as is and a second call
 * replaces the first value.
 */
package com.galraro.presentation.main.view;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.main.di.LandingViewModel;

public final class LandingActivityInjector {
  public static void setViewModel(LandingActivity instance, LandingViewModel viewModel) {
    instance.presenter = viewModel;
  }

  public static void setImageManager(LandingActivity instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void setAnalytics(LandingActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  public static void setAppComponent(LandingActivity instance, Configuration appSettings) {
    instance.appSettings = appSettings;
  }
}

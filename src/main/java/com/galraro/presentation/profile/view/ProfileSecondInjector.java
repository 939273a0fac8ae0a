package com.galraro.presentation.profile.view;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.profile.presenter.SettingsPresenter;

/**
 * Writes injected values straight into ProfileSettingsView fields, which must stay
 * package-visible.
 */
public final class ProfileSecondInjector {
  public static void injectPresenter(ProfileSettingsView instance, SettingsPresenter presenter) {
    instance.presenter = presenter;
  }
  
  /**
   * Despite the method name, this stores a Configuration into the config field; the tracker goes
   * in through injectTracker.
   */
  public static void injectAnalytics(ProfileSettingsView instance, Configuration config) {
    instance.config = config;
  }
  
  public static void injectTracker(ProfileSettingsView instance, AnalyticsTracker tracker) {
    instance.analytics = tracker;
  }
}

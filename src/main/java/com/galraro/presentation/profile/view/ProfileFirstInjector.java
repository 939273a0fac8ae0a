package com.galraro.presentation.profile.view;

import com.galraro.application.di.Configuration;
import com.galraro.presentation.profile.presenter.SupportPresenter;

/**
 * Assigns injected values to SupportView fields, which must stay visible to this package.
 */
public final class ProfileFirstInjector {
  public static void injectPresenter(SupportView instance, SupportPresenter presenter) {
    instance.presenter = presenter;
  }
  
  /**
   * Despite the method name, this stores a Configuration into the config field.
   */
  public static void injectAnalytics(SupportView instance, Configuration config) {
    instance.config = config;
  }
}

package com.galraro.presentation.profile.view;

import com.galraro.application.di.Configuration2;
import com.galraro.presentation.profile.presenter.SupportPresenter;

/**
 * Assigns injected values to SupportView fields, which must stay visible to this package.
 */
public final class ProfileFirstInjector {
  public static void injectPresenter(SupportView instance, SupportPresenter presenter) {
    instance.presenter = presenter;
  }
  
  /**
   * Despite the method name, this stores a Configuration2 into the config field.
   */
  public static void injectAnalytics(SupportView instance, Configuration2 config) {
    instance.config = config;
  }
}

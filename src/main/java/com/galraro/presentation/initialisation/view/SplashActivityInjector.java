/*
 * Writes a Configuration and a SplashPresenter straight into the matching fields of a
 * SplashActivity; each method touches one field, and calling it again simply overwrites that
 * field.
 */
package com.galraro.presentation.initialisation.view;

import com.galraro.application.di.Configuration;
import com.galraro.presentation.initialisation.di.SplashPresenter;

public final class SplashActivityInjector {
  public static void injectSettings(SplashActivity splashActivity, Configuration settings) {
    splashActivity.config = settings;
  }

  public static void injectPresenter(SplashActivity splashActivity, SplashPresenter presenter) {
    splashActivity.presenter = presenter;
  }
}

/*
 * Static helpers that set an OnboardingActivity's presenter, translations and config fields
 * directly from the given objects. Each call overwrites its field without a null check, and since
 * none reads another field, the three may run in any order.
 */
package com.galraro.presentation.initialisation.view;

import com.galraro.application.di.Configuration;
import com.galraro.data.translation.TranslationCache;
import com.galraro.presentation.initialisation.di.StartupPresenter;

public final class OnboardingActivityInjector {
  public static void injectPresenter(OnboardingActivity onboardingActivity, StartupPresenter tPresenter) {
    onboardingActivity.presenter = tPresenter;
  }

  public static void injectTranslations(OnboardingActivity onboardingActivity,
      TranslationCache translation) {
    onboardingActivity.translations = translation;
  }

  public static void injectConfig(OnboardingActivity onboardingActivity, Configuration settings) {
    onboardingActivity.config = settings;
  }
}

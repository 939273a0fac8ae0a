/*
 * Builds SplashPresenter instances as a Dagger Factory. The three providers are stored at
 * construction, and each get() call asks every provider for a value and passes them to a new
 * SplashPresenter.
 */
package com.galraro.presentation.initialisation.di;

import com.galraro.common.AnalyticsTracker;
import com.galraro.data.translation.TranslationCache;
import com.galraro.presentation.initialisation.facade.StartupState;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SplashPresenterFactory implements Factory<SplashPresenter> {
  private final Provider<StartupState> presenterProvider;

  private final Provider<TranslationCache> translationProvider;

  private final Provider<AnalyticsTracker> commonProvider;

  public SplashPresenterFactory(Provider<StartupState> presenterProvider,
      Provider<TranslationCache> translationProvider, Provider<AnalyticsTracker> commonProvider) {
    this.presenterProvider = presenterProvider;
    this.translationProvider = translationProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public SplashPresenter get() {
    // Builds a new presenter on each call, asking the providers once each in constructor-argument
    // order: StartupState, TranslationCache, then AnalyticsTracker.
    return new SplashPresenter(presenterProvider.get(), translationProvider.get(), commonProvider.get());
  }

  /**
   * Static shortcut equal to calling the constructor with the same three providers.
   */
  public static SplashPresenterFactory create(Provider<StartupState> presenterProvider,
      Provider<TranslationCache> translationProvider, Provider<AnalyticsTracker> commonProvider) {
    return new SplashPresenterFactory(presenterProvider, translationProvider, commonProvider);
  }
}

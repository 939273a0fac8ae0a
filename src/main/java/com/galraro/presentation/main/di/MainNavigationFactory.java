/*
 * Serves as the Dagger Factory for LandingViewModel, keeping a MainDataProvider provider and an
 * AnalyticsTracker provider from construction for use in get().
 */
package com.galraro.presentation.main.di;

import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.main.facade.MainDataProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainNavigationFactory implements Factory<LandingViewModel> {
  private final Provider<MainDataProvider> routerProvider;

  private final Provider<AnalyticsTracker> commonProvider;

  public MainNavigationFactory(Provider<MainDataProvider> routerProvider,
      Provider<AnalyticsTracker> commonProvider) {
    this.routerProvider = routerProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public LandingViewModel get() {
    // Builds a new LandingViewModel on each call, asking each provider once, data provider first.
    return new LandingViewModel(routerProvider.get(), commonProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same two providers.
   */
  public static MainNavigationFactory create(Provider<MainDataProvider> routerProvider,
      Provider<AnalyticsTracker> commonProvider) {
    return new MainNavigationFactory(routerProvider, commonProvider);
  }
}

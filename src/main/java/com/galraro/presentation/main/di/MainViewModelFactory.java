/*
 * Serves as the Dagger Factory for HomePresenter. It holds providers of MainPresenter,
 * AnalyticsTracker and Configuration, which get() combines into a new presenter.
 */
package com.galraro.presentation.main.di;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.main.facade.MainPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainViewModelFactory implements Factory<HomePresenter> {
  private final Provider<MainPresenter> presenterProvider;

  private final Provider<AnalyticsTracker> commonProvider;

  private final Provider<Configuration> settingsProvider;

  public MainViewModelFactory(Provider<MainPresenter> presenterProvider,
      Provider<AnalyticsTracker> commonProvider, Provider<Configuration> settingsProvider) {
    this.presenterProvider = presenterProvider;
    this.commonProvider = commonProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public HomePresenter get() {
    // Builds a new HomePresenter on each call, asking each provider once in argument order:
    // presenter, analytics, configuration.
    return new HomePresenter(presenterProvider.get(), commonProvider.get(), settingsProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same three providers.
   */
  public static MainViewModelFactory create(Provider<MainPresenter> presenterProvider,
      Provider<AnalyticsTracker> commonProvider, Provider<Configuration> settingsProvider) {
    return new MainViewModelFactory(presenterProvider, commonProvider, settingsProvider);
  }
}

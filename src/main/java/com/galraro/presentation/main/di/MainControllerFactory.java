/*
 * Serves as the Dagger Factory for MyMusicPresenter. It keeps providers of a MainInteractor, an
 * AnalyticsTracker and a Configuration from construction and reads them on each get() call.
 */
package com.galraro.presentation.main.di;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.main.facade.MainInteractor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainControllerFactory implements Factory<MyMusicPresenter> {
  private final Provider<MainInteractor> interactorProvider;

  private final Provider<AnalyticsTracker> commonProvider;

  private final Provider<Configuration> settingsProvider;

  public MainControllerFactory(Provider<MainInteractor> interactorProvider,
      Provider<AnalyticsTracker> commonProvider, Provider<Configuration> settingsProvider) {
    this.interactorProvider = interactorProvider;
    this.commonProvider = commonProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MyMusicPresenter get() {
    // Builds a new MyMusicPresenter on every call, asking the three providers once each in the
    // order interactor, analytics, configuration.
    return new MyMusicPresenter(interactorProvider.get(), commonProvider.get(), settingsProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same three providers.
   */
  public static MainControllerFactory create(Provider<MainInteractor> interactorProvider,
      Provider<AnalyticsTracker> commonProvider, Provider<Configuration> settingsProvider) {
    return new MainControllerFactory(interactorProvider, commonProvider, settingsProvider);
  }
}

/*
 * Produces StationPresenter objects for Dagger by pairing a StationRepository with an
 * AnalyticsTracker. Construction only stores the two providers, and all resolution happens in
 * get().
 */
package com.galraro.presentation.station.factory;

/**
 * Builds a StationPresenter from a StationRepository and an AnalyticsTracker provider; nothing is cached
 * here.
 */
public final class StationStateFactory implements dagger.internal.Factory<StationPresenter> {
  /**
   * Holds the StationRepository provider, whose value becomes the first constructor argument of
   * every presenter built here.
   */
  private final javax.inject.Provider<com.galraro.presentation.station.facade.StationRepository> presenterProvider;

  private final javax.inject.Provider<com.galraro.common.AnalyticsTracker> commonProvider;

  public StationStateFactory(
      javax.inject.Provider<com.galraro.presentation.station.facade.StationRepository> presenterProvider,
      javax.inject.Provider<com.galraro.common.AnalyticsTracker> commonProvider) {
    this.presenterProvider = presenterProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public StationPresenter get() {
    // The argument order must match the StationPresenter constructor: repository first, tracker
    // second. Each call resolves both providers anew.
    return new StationPresenter(presenterProvider.get(), commonProvider.get());
  }

  public static StationStateFactory create(
      javax.inject.Provider<com.galraro.presentation.station.facade.StationRepository> presenterProvider,
      javax.inject.Provider<com.galraro.common.AnalyticsTracker> commonProvider) {
    return new StationStateFactory(presenterProvider, commonProvider);
  }
}

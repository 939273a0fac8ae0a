/*
 * Dagger factory that builds ArtistPresenter instances from three providers: an ArtistFacade, an
 * AnalyticsTracker and a Configuration. The providers are held in final fields that are set once
 * at construction.
 */
package com.galraro.presentation.artist.actions;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.artist.detail.ArtistFacade;

public final class ArtistPresenterFactory implements dagger.internal.Factory<ArtistPresenter> {
  private final javax.inject.Provider<ArtistFacade> artistPresenterProvider;

  private final javax.inject.Provider<AnalyticsTracker> commonProvider;

  private final javax.inject.Provider<Configuration> applicationProvider;

  public ArtistPresenterFactory(javax.inject.Provider<ArtistFacade> artistPresenterProvider,
      javax.inject.Provider<AnalyticsTracker> commonProvider, javax.inject.Provider<Configuration> applicationProvider) {
    this.artistPresenterProvider = artistPresenterProvider;
    this.commonProvider = commonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ArtistPresenter get() {
    // Queries every provider again on each call, so each get() returns a new ArtistPresenter. Java
    // evaluates the arguments left to right, in the facade, tracker, configuration order the
    // constructor takes them.
    return new ArtistPresenter(
        artistPresenterProvider.get(), commonProvider.get(), applicationProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the same three providers in the same order.
   */
  public static ArtistPresenterFactory create(javax.inject.Provider<ArtistFacade> artistPresenterProvider,
      javax.inject.Provider<AnalyticsTracker> commonProvider, javax.inject.Provider<Configuration> applicationProvider) {
    return new ArtistPresenterFactory(
        artistPresenterProvider, commonProvider, applicationProvider);
  }
}

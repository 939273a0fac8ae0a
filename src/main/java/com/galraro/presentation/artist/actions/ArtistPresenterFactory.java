package com.galraro.presentation.artist.actions;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.presentation.artist.facade.ArtistFacade;

/**
 * Builds a new ArtistPresenter on every request; nothing is cached, so each call gets its own
 * instance.
 */
public final class ArtistPresenterFactory implements a.a.b_2<ArtistPresenter> {
  private final javax.a.a_2<ArtistFacade> artistPresenterProvider;

  private final javax.a.a_2<AnalyticsTracker> commonProvider;

  private final javax.a.a_2<Configuration> applicationProvider;

  public ArtistPresenterFactory(javax.a.a_2<ArtistFacade> artistPresenterProvider,
      javax.a.a_2<AnalyticsTracker> commonProvider, javax.a.a_2<Configuration> applicationProvider) {
    this.artistPresenterProvider = artistPresenterProvider;
    this.commonProvider = commonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Interface entry point, passed straight to get() so both return the same kind of object.
   */
  @Override
  public ArtistPresenter b() {
    return get();
  }

  /**
   * Reads each provider at call time, in the order facade, tracker, configuration, matching the
   * constructor's parameters.
   */
  public ArtistPresenter get() {
    return new ArtistPresenter(
        artistPresenterProvider.b(), commonProvider.b(), applicationProvider.b());
  }

  /**
   * Static form of the constructor, so callers can build the factory without new.
   */
  public static ArtistPresenterFactory create(javax.a.a_2<ArtistFacade> artistPresenterProvider,
      javax.a.a_2<AnalyticsTracker> commonProvider, javax.a.a_2<Configuration> applicationProvider) {
    return new ArtistPresenterFactory(
        artistPresenterProvider, commonProvider, applicationProvider);
  }
}

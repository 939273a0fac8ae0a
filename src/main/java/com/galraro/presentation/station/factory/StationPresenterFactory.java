/*
 * Supplies StationOverviewPresenter objects to Dagger. The static create method wraps a
 * StationOverviewFacade provider and a Configuration provider. Each get() then takes one value
 * from each and passes them, in that order, to a new presenter. Nothing is kept between calls, so
 * any reuse of one presenter has to come from outside this class.
 */
package com.galraro.presentation.station.factory;

public final class StationPresenterFactory implements dagger.internal.Factory<StationOverviewPresenter> {
  private final javax.inject.Provider<com.galraro.presentation.station.facade.StationOverviewFacade> presenterProvider;

  private final javax.inject.Provider<com.galraro.application.di.Configuration> applicationProvider;

  public StationPresenterFactory(
      javax.inject.Provider<com.galraro.presentation.station.facade.StationOverviewFacade> presenterProvider,
      javax.inject.Provider<com.galraro.application.di.Configuration> applicationProvider) {
    this.presenterProvider = presenterProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StationOverviewPresenter get() {
    // Both providers are resolved here on every call rather than at construction. Their own
    // caching therefore decides whether successive presenters share a facade or a Configuration.
    return new StationOverviewPresenter(presenterProvider.get(), applicationProvider.get());
  }

  public static StationPresenterFactory create(
      javax.inject.Provider<com.galraro.presentation.station.facade.StationOverviewFacade> presenterProvider,
      javax.inject.Provider<com.galraro.application.di.Configuration> applicationProvider) {
    return new StationPresenterFactory(presenterProvider, applicationProvider);
  }
}

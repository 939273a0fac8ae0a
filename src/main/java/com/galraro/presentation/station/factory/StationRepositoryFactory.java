/*
 * Supplies LikedTracksPresenter objects. The create method wraps a TrackVoteRepository provider,
 * and each get() resolves that provider and hands the repository to a new presenter.
 */
package com.galraro.presentation.station.factory;

public final class StationRepositoryFactory implements dagger.internal.Factory<LikedTracksPresenter> {
  private final javax.inject.Provider<com.galraro.presentation.station.facade.TrackVoteRepository> presenterProvider;

  public StationRepositoryFactory(
      javax.inject.Provider<com.galraro.presentation.station.facade.TrackVoteRepository> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LikedTracksPresenter get() {
    // The repository is fetched on every call, not when the factory is built, so a failing
    // provider surfaces here.
    return new LikedTracksPresenter(presenterProvider.get());
  }

  public static StationRepositoryFactory create(
      javax.inject.Provider<com.galraro.presentation.station.facade.TrackVoteRepository> presenterProvider) {
    return new StationRepositoryFactory(presenterProvider);
  }
}

/*
 * Supplies a StationOverviewFacade by resolving seven providers, from UserService through
 * PlayerState, and passing their values to the module's provideStationUseCase. The constructor and
 * create only record the module and the providers. get() forwards to providePresenter, which
 * resolves all seven on every call and rejects a null result, so the class keeps nothing besides
 * its final references.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.ArtistService;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.StationService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.station.facade.StationOverviewFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * As a Dagger Factory it also serves as a Provider of StationOverviewFacade.
 */
public final class StationPresenterFactory implements Factory<StationOverviewFacade> {
  private final UseCaseFactory module;

  /**
   * Supplies UserService, the first argument.
   */
  private final Provider<UserService> playlistRepositoryProvider;

  /**
   * Supplies ArtistService, the second argument.
   */
  private final Provider<ArtistService> stationRepositoryProvider;

  private final Provider<StationService> playerRepositoryProvider;

  private final Provider<AuthService> settingsStoreProvider;

  private final Provider<DeviceStore> userSessionProvider;

  private final Provider<LibraryStore> trackRepositoryProvider;

  /**
   * Supplies PlayerState, the seventh and last argument.
   */
  private final Provider<PlayerState> profileRepositoryProvider;

  /**
   * Nothing is validated; a null module or provider throws a NullPointerException only on the
   * first get().
   */
  public StationPresenterFactory(
      UseCaseFactory module,
      Provider<UserService> playlistRepositoryProvider,
      Provider<ArtistService> stationRepositoryProvider,
      Provider<StationService> playerRepositoryProvider,
      Provider<AuthService> settingsStoreProvider,
      Provider<DeviceStore> userSessionProvider,
      Provider<LibraryStore> trackRepositoryProvider,
      Provider<PlayerState> profileRepositoryProvider) {
    this.module = module;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.stationRepositoryProvider = stationRepositoryProvider;
    this.playerRepositoryProvider = playerRepositoryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  /**
   * Delegates only, so the seven providers are asked again each time.
   */
  @Override
  public StationOverviewFacade get() {
    return providePresenter();
  }

  public StationOverviewFacade providePresenter() {
    // Evaluated left to right: if AuthService, the fourth, throws, DeviceStore, LibraryStore and
    // PlayerState are not resolved and the module is not called; a null result throws a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideStationUseCase(
            playlistRepositoryProvider.get(), stationRepositoryProvider.get(), playerRepositoryProvider.get(), settingsStoreProvider.get(), userSessionProvider.get(), trackRepositoryProvider.get(), profileRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returning a new factory per call.
   */
  public static StationPresenterFactory create(
      UseCaseFactory module,
      Provider<UserService> playlistRepositoryProvider,
      Provider<ArtistService> stationRepositoryProvider,
      Provider<StationService> playerRepositoryProvider,
      Provider<AuthService> settingsStoreProvider,
      Provider<DeviceStore> userSessionProvider,
      Provider<LibraryStore> trackRepositoryProvider,
      Provider<PlayerState> profileRepositoryProvider) {
    return new StationPresenterFactory(
        module, playlistRepositoryProvider, stationRepositoryProvider, playerRepositoryProvider, settingsStoreProvider, userSessionProvider, trackRepositoryProvider, profileRepositoryProvider);
  }
}

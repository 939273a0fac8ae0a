/*
 * Supplies a PlaylistRepository by resolving seven providers, from PlaylistService through
 * ProfileService, and passing their values to the module's providePlaylistDetailUseCase.
 * Construction, direct or through create, only records the module and the providers. get()
 * forwards to providePlaylistView, which resolves all seven on each call and rejects a null
 * result, so no result is kept between calls.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.PlaylistService;
import com.galraro.data.storage.ProfileService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.playlist.view.PlaylistRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Being a Dagger Factory, it can stand wherever a Provider of PlaylistRepository is expected.
 */
public final class PlaylistViewFactory2 implements Factory<PlaylistRepository> {
  private final UseCaseFactory module;

  /**
   * Supplies PlaylistService, the first argument.
   */
  private final Provider<PlaylistService> artistRepositoryProvider;

  private final Provider<PlayerState> profileRepositoryProvider;

  private final Provider<DeviceStore> userSessionProvider;

  private final Provider<LibraryStore> trackRepositoryProvider;

  /**
   * Supplies UserService, the fifth argument.
   */
  private final Provider<UserService> playlistRepositoryProvider;

  private final Provider<AuthService> settingsStoreProvider;

  /**
   * Supplies ProfileService, the seventh and last argument.
   */
  private final Provider<ProfileService> connectivityProvider;

  /**
   * Nothing is validated here; a null module or provider fails with a NullPointerException on the
   * first get().
   */
  public PlaylistViewFactory2(
      UseCaseFactory module,
      Provider<PlaylistService> artistRepositoryProvider,
      Provider<PlayerState> profileRepositoryProvider,
      Provider<DeviceStore> userSessionProvider,
      Provider<LibraryStore> trackRepositoryProvider,
      Provider<UserService> playlistRepositoryProvider,
      Provider<AuthService> settingsStoreProvider,
      Provider<ProfileService> connectivityProvider) {
    this.module = module;
    this.artistRepositoryProvider = artistRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public PlaylistRepository get() {
    return providePlaylistView();
  }

  public PlaylistRepository providePlaylistView() {
    // Arguments run left to right: if DeviceStore, the third, throws, LibraryStore, UserService,
    // AuthService and ProfileService are not resolved and the module never runs; a null result
    // throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.providePlaylistDetailUseCase(artistRepositoryProvider.get(), profileRepositoryProvider.get(), userSessionProvider.get(), trackRepositoryProvider.get(), playlistRepositoryProvider.get(), settingsStoreProvider.get(), connectivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same effect as the constructor; each call returns a new factory.
   */
  public static PlaylistViewFactory2 create(
      UseCaseFactory module,
      Provider<PlaylistService> artistRepositoryProvider,
      Provider<PlayerState> profileRepositoryProvider,
      Provider<DeviceStore> userSessionProvider,
      Provider<LibraryStore> trackRepositoryProvider,
      Provider<UserService> playlistRepositoryProvider,
      Provider<AuthService> settingsStoreProvider,
      Provider<ProfileService> connectivityProvider) {
    return new PlaylistViewFactory2(
        module, artistRepositoryProvider, profileRepositoryProvider, userSessionProvider, trackRepositoryProvider, playlistRepositoryProvider, settingsStoreProvider, connectivityProvider);
  }
}

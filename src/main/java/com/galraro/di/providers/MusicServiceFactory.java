/*
 * Creates a MusicService on demand by resolving eleven providers, from StreamService through
 * AnalyticsTracker, and passing their values to the module's provideMusicServiceUseCase.
 * Construction, directly or through create, only records the module and the providers. Each get()
 * goes through provideMusicService, which resolves all eleven in argument order, calls the module
 * once and rejects a null result. The class keeps no state beyond its final references.
 */
package com.galraro.di.providers;

import com.galraro.common.AnalyticsTracker;
import com.galraro.data.storage.AlbumService;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.CacheStore;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.LyricsService;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.StationService;
import com.galraro.data.storage.StreamService;
import com.galraro.data.storage.UserService;
import com.galraro.service.music.core.MusicService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * As a Dagger Factory it is also a Provider of MusicService, so a component can inject it wherever
 * a provider is wanted.
 */
public final class MusicServiceFactory implements Factory<MusicService> {
  /**
   * Module that builds the MusicService; set once and never reassigned.
   */
  private final UseCaseFactory module;

  /**
   * Supplies StreamService, the module's first argument.
   */
  private final Provider<StreamService> playbackServiceProvider;

  private final Provider<AuthService> settingsStoreProvider;

  /**
   * Supplies StationService, the third argument.
   */
  private final Provider<StationService> playerRepositoryProvider;

  private final Provider<UserService> playlistRepositoryProvider;

  private final Provider<DeviceStore> userSessionProvider;

  private final Provider<LibraryStore> trackRepositoryProvider;

  private final Provider<AlbumService> queueStoreProvider;

  private final Provider<LyricsService> analyticsProvider;

  private final Provider<CacheStore> downloadStoreProvider;

  private final Provider<PlayerState> profileRepositoryProvider;

  /**
   * Supplies AnalyticsTracker, the eleventh and last argument.
   */
  private final Provider<AnalyticsTracker> loggerProvider;

  /**
   * Keeps each reference as passed without checking it; a null one fails with a
   * NullPointerException only when get() reaches it.
   */
  public MusicServiceFactory(
      UseCaseFactory module,
      Provider<StreamService> playbackServiceProvider,
      Provider<AuthService> settingsStoreProvider,
      Provider<StationService> playerRepositoryProvider,
      Provider<UserService> playlistRepositoryProvider,
      Provider<DeviceStore> userSessionProvider,
      Provider<LibraryStore> trackRepositoryProvider,
      Provider<AlbumService> queueStoreProvider,
      Provider<LyricsService> analyticsProvider,
      Provider<CacheStore> downloadStoreProvider,
      Provider<PlayerState> profileRepositoryProvider,
      Provider<AnalyticsTracker> loggerProvider) {
    this.module = module;
    this.playbackServiceProvider = playbackServiceProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.playerRepositoryProvider = playerRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.queueStoreProvider = queueStoreProvider;
    this.analyticsProvider = analyticsProvider;
    this.downloadStoreProvider = downloadStoreProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Pure delegation; every call repeats the full resolution of all eleven providers.
   */
  @Override
  public MusicService get() {
    return provideMusicService();
  }

  public MusicService provideMusicService() {
    // Arguments are evaluated left to right, so if the fourth provider, UserService, throws, the
    // module is never called and the last seven providers are never asked; a null from the module
    // throws a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideMusicServiceUseCase(playbackServiceProvider.get(), settingsStoreProvider.get(), playerRepositoryProvider.get(), playlistRepositoryProvider.get(), userSessionProvider.get(), trackRepositoryProvider.get(), queueStoreProvider.get(), analyticsProvider.get(), downloadStoreProvider.get(), profileRepositoryProvider.get(), loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point with the same effect as the constructor, returning a new factory on each
   * call.
   */
  public static MusicServiceFactory create(
      UseCaseFactory module,
      Provider<StreamService> playbackServiceProvider,
      Provider<AuthService> settingsStoreProvider,
      Provider<StationService> playerRepositoryProvider,
      Provider<UserService> playlistRepositoryProvider,
      Provider<DeviceStore> userSessionProvider,
      Provider<LibraryStore> trackRepositoryProvider,
      Provider<AlbumService> queueStoreProvider,
      Provider<LyricsService> analyticsProvider,
      Provider<CacheStore> downloadStoreProvider,
      Provider<PlayerState> profileRepositoryProvider,
      Provider<AnalyticsTracker> loggerProvider) {
    return new MusicServiceFactory(
        module, playbackServiceProvider, settingsStoreProvider, playerRepositoryProvider, playlistRepositoryProvider, userSessionProvider, trackRepositoryProvider, queueStoreProvider, analyticsProvider, downloadStoreProvider, profileRepositoryProvider, loggerProvider);
  }
}

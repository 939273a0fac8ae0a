/*
 * Supplies a UserSessionFacade by resolving UserService, CacheStore, PlayerState and LibraryStore,
 * in that order, and passing them to the module's provideProfileCacheUseCase on every get().
 * Construction and create only record the references.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.CacheStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.profile.facade.UserSessionFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileDetailFactory implements Factory<UserSessionFacade> {
  private final UseCaseFactory module;

  /**
   * Supplies UserService, the first argument.
   */
  private final Provider<UserService> playlistRepositoryProvider;

  /**
   * Supplies CacheStore, the second argument.
   */
  private final Provider<CacheStore> downloadStoreProvider;

  private final Provider<PlayerState> profileRepositoryProvider;

  /**
   * Supplies LibraryStore, the fourth and last argument.
   */
  private final Provider<LibraryStore> trackRepositoryProvider;

  /**
   * No null checks; a null module or provider throws a NullPointerException only at get().
   */
  public ProfileDetailFactory(
      UseCaseFactory module,
      Provider<UserService> playlistRepositoryProvider,
      Provider<CacheStore> downloadStoreProvider,
      Provider<PlayerState> profileRepositoryProvider,
      Provider<LibraryStore> trackRepositoryProvider) {
    this.module = module;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.downloadStoreProvider = downloadStoreProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  @Override
  public UserSessionFacade get() {
    return provideDetail();
  }

  public UserSessionFacade provideDetail() {
    // No result is kept, so each call builds through the module again; a CacheStore failure stops
    // before PlayerState and LibraryStore are resolved, and a null result throws a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideProfileCacheUseCase(playlistRepositoryProvider.get(), downloadStoreProvider.get(), profileRepositoryProvider.get(), trackRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, returning a new factory per call.
   */
  public static ProfileDetailFactory create(
      UseCaseFactory module,
      Provider<UserService> playlistRepositoryProvider,
      Provider<CacheStore> downloadStoreProvider,
      Provider<PlayerState> profileRepositoryProvider,
      Provider<LibraryStore> trackRepositoryProvider) {
    return new ProfileDetailFactory(
        module, playlistRepositoryProvider, downloadStoreProvider, profileRepositoryProvider, trackRepositoryProvider);
  }
}

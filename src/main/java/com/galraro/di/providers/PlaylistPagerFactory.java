/*
 * Supplies a PlaylistRepository2 by resolving PlaylistService, SearchService and LibraryStore, in
 * that order, and passing them to the module's providePlaylistSearchUseCase on every get(). The
 * constructor and create only record the references.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.PlaylistService;
import com.galraro.data.storage.SearchService;
import com.galraro.presentation.playlist.view.PlaylistRepository2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaylistPagerFactory implements Factory<PlaylistRepository2> {
  private final UseCaseFactory module;

  /**
   * Supplies PlaylistService, the first argument.
   */
  private final Provider<PlaylistService> artistRepositoryProvider;

  /**
   * Supplies SearchService, the second argument.
   */
  private final Provider<SearchService> albumRepositoryProvider;

  /**
   * Supplies LibraryStore, the third argument.
   */
  private final Provider<LibraryStore> trackRepositoryProvider;

  public PlaylistPagerFactory(
      UseCaseFactory module,
      Provider<PlaylistService> artistRepositoryProvider,
      Provider<SearchService> albumRepositoryProvider,
      Provider<LibraryStore> trackRepositoryProvider) {
    this.module = module;
    this.artistRepositoryProvider = artistRepositoryProvider;
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  @Override
  public PlaylistRepository2 get() {
    return providePager();
  }

  public PlaylistRepository2 providePager() {
    // If SearchService's provider throws, LibraryStore is never resolved and the module is not
    // called; a null module result throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.providePlaylistSearchUseCase(artistRepositoryProvider.get(), albumRepositoryProvider.get(), trackRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returning a new factory per call.
   */
  public static PlaylistPagerFactory create(
      UseCaseFactory module,
      Provider<PlaylistService> artistRepositoryProvider,
      Provider<SearchService> albumRepositoryProvider,
      Provider<LibraryStore> trackRepositoryProvider) {
    return new PlaylistPagerFactory(module, artistRepositoryProvider, albumRepositoryProvider, trackRepositoryProvider);
  }
}

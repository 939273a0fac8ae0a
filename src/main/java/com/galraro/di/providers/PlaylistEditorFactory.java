/*
 * Supplies a PlaylistEditor by resolving a PlaylistService and a LibraryStore and handing them to
 * the module's providePlaylistEditUseCase each time get() is called.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.PlaylistService;
import com.galraro.presentation.playlist.view.PlaylistEditor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaylistEditorFactory implements Factory<PlaylistEditor> {
  private final UseCaseFactory module;

  /**
   * Supplies PlaylistService, the first argument.
   */
  private final Provider<PlaylistService> artistRepositoryProvider;

  /**
   * Supplies LibraryStore, the second argument.
   */
  private final Provider<LibraryStore> trackRepositoryProvider;

  /**
   * Stores the references without null checks; a bad one shows up only at get().
   */
  public PlaylistEditorFactory(
      UseCaseFactory module,
      Provider<PlaylistService> artistRepositoryProvider,
      Provider<LibraryStore> trackRepositoryProvider) {
    this.module = module;
    this.artistRepositoryProvider = artistRepositoryProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  @Override
  public PlaylistEditor get() {
    return provideEditor();
  }

  public PlaylistEditor provideEditor() {
    // Nothing is cached, so every call returns whatever the module builds anew; a null result
    // raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePlaylistEditUseCase(artistRepositoryProvider.get(), trackRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlaylistEditorFactory create(
      UseCaseFactory module,
      Provider<PlaylistService> artistRepositoryProvider,
      Provider<LibraryStore> trackRepositoryProvider) {
    return new PlaylistEditorFactory(module, artistRepositoryProvider, trackRepositoryProvider);
  }
}

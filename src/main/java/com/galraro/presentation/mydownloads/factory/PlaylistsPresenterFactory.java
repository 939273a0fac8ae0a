/*
 * Dagger factory producing PlaylistsPresenter objects from a PlaylistsFacade provider. The
 * provider is stored at construction and queried only when get() or provideInstance() runs.
 */
package com.galraro.presentation.mydownloads.factory;

import com.galraro.presentation.mydownloads.facade.PlaylistsFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaylistsPresenterFactory implements Factory<PlaylistsPresenter> {
  private final Provider<PlaylistsFacade> playlistsFacadeProvider;

  public PlaylistsPresenterFactory(Provider<PlaylistsFacade> playlistsFacadeProvider) {
    this.playlistsFacadeProvider = playlistsFacadeProvider;
  }

  @Override
  public PlaylistsPresenter get() {
    return provideInstance();
  }

  public PlaylistsPresenter provideInstance() {
    // Builds a fresh presenter per call with whatever facade the provider returns at that moment.
    return new PlaylistsPresenter(playlistsFacadeProvider.get());
  }

  public static PlaylistsPresenterFactory create(
      Provider<PlaylistsFacade> playlistsFacadeProvider) {
    return new PlaylistsPresenterFactory(playlistsFacadeProvider);
  }
}

/*
 * Supplies PlaybackControls by resolving a PlayerState and a UserService and passing both, in that
 * order, to the module's providePlayerSettingsUseCase on every get().
 */
package com.galraro.di.providers;

import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.player.facade.PlaybackControls;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayerViewModelFactory implements Factory<PlaybackControls> {
  private final UseCaseFactory module;

  /**
   * Supplies PlayerState, the first argument.
   */
  private final Provider<PlayerState> profileRepositoryProvider;

  /**
   * Supplies UserService, the second argument.
   */
  private final Provider<UserService> playlistRepositoryProvider;

  /**
   * References are stored unchecked; a null one fails only when get() runs.
   */
  public PlayerViewModelFactory(
      UseCaseFactory module,
      Provider<PlayerState> profileRepositoryProvider,
      Provider<UserService> playlistRepositoryProvider) {
    this.module = module;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
  }

  @Override
  public PlaybackControls get() {
    return provideViewModel();
  }

  public PlaybackControls provideViewModel() {
    // PlayerState is resolved before UserService, so an exception from the first skips the second
    // and the module; a null result throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.providePlayerSettingsUseCase(profileRepositoryProvider.get(), playlistRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerViewModelFactory create(
      UseCaseFactory module,
      Provider<PlayerState> profileRepositoryProvider,
      Provider<UserService> playlistRepositoryProvider) {
    return new PlayerViewModelFactory(module, profileRepositoryProvider, playlistRepositoryProvider);
  }
}

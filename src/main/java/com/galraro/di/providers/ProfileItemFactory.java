/*
 * Supplies a SuggestionFacade by resolving a UserService and a DeviceStore, in that order, and
 * passing both to the module's provideProfileDeviceUseCase on every get().
 */
package com.galraro.di.providers;

import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.profile.facade.SuggestionFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileItemFactory implements Factory<SuggestionFacade> {
  private final UseCaseFactory module;

  /**
   * Supplies UserService, the first argument.
   */
  private final Provider<UserService> playlistRepositoryProvider;

  /**
   * Supplies DeviceStore, the second argument.
   */
  private final Provider<DeviceStore> userSessionProvider;

  /**
   * References are stored unchecked; a null one fails only at get().
   */
  public ProfileItemFactory(
      UseCaseFactory module,
      Provider<UserService> playlistRepositoryProvider,
      Provider<DeviceStore> userSessionProvider) {
    this.module = module;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public SuggestionFacade get() {
    return provideItem();
  }

  public SuggestionFacade provideItem() {
    // If UserService's provider throws, DeviceStore is never resolved and the module is not
    // called; a null result throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideProfileDeviceUseCase(playlistRepositoryProvider.get(), userSessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProfileItemFactory create(
      UseCaseFactory module,
      Provider<UserService> playlistRepositoryProvider,
      Provider<DeviceStore> userSessionProvider) {
    return new ProfileItemFactory(module, playlistRepositoryProvider, userSessionProvider);
  }
}

/*
 * Supplies a StationRepository by resolving a StationService and a PlayerState, in that order, and
 * passing them to the module's provideStationSettingsUseCase whenever get() runs.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.StationService;
import com.galraro.presentation.station.facade.StationRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StationListFactory implements Factory<StationRepository> {
  private final UseCaseFactory module;

  /**
   * Supplies StationService, the first argument.
   */
  private final Provider<StationService> playerRepositoryProvider;

  /**
   * Supplies PlayerState, the second argument.
   */
  private final Provider<PlayerState> profileRepositoryProvider;

  /**
   * Stores the references without checking them; a null one surfaces only at get().
   */
  public StationListFactory(
      UseCaseFactory module,
      Provider<StationService> playerRepositoryProvider,
      Provider<PlayerState> profileRepositoryProvider) {
    this.module = module;
    this.playerRepositoryProvider = playerRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public StationRepository get() {
    return provideStationList();
  }

  public StationRepository provideStationList() {
    // No result is cached; a StationService failure skips PlayerState and the module, and a null
    // result throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideStationSettingsUseCase(playerRepositoryProvider.get(), profileRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StationListFactory create(
      UseCaseFactory module,
      Provider<StationService> playerRepositoryProvider,
      Provider<PlayerState> profileRepositoryProvider) {
    return new StationListFactory(module, playerRepositoryProvider, profileRepositoryProvider);
  }
}

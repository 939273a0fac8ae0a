/*
 * Supplies a PlayerMarker by calling the module's provideDefaultPlayerUseCase, which takes no
 * arguments, and throws a NullPointerException if that returns null; each get() calls the module
 * again.
 */
package com.galraro.di.providers;

import com.galraro.presentation.player.facade.PlayerMarker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerPresenterFactory2 implements Factory<PlayerMarker> {
  private final UseCaseFactory module;

  public PlayerPresenterFactory2(UseCaseFactory module) {
    this.module = module;
  }

  @Override
  public PlayerMarker get() {
    return providePresenter();
  }

  public PlayerMarker providePresenter() {
    return Preconditions.checkNotNull(
        module.provideDefaultPlayerUseCase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory around the given module.
   */
  public static PlayerPresenterFactory2 create(UseCaseFactory module) {
    return new PlayerPresenterFactory2(module);
  }
}

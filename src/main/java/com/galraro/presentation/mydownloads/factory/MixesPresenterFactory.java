/*
 * Dagger factory that turns a StationsFacade provider into MixesPresenter instances. Each get()
 * delegates to provideInstance(), which fetches the facade and constructs a fresh presenter.
 */
package com.galraro.presentation.mydownloads.factory;

import com.galraro.presentation.mydownloads.facade.StationsFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MixesPresenterFactory implements Factory<MixesPresenter> {
  private final Provider<StationsFacade> stationsFacadeProvider;

  public MixesPresenterFactory(Provider<StationsFacade> stationsFacadeProvider) {
    this.stationsFacadeProvider = stationsFacadeProvider;
  }

  @Override
  public MixesPresenter get() {
    return provideInstance();
  }

  public MixesPresenter provideInstance() {
    // Builds a new presenter on every call and keeps no instance.
    return new MixesPresenter(stationsFacadeProvider.get());
  }

  public static MixesPresenterFactory create(
      Provider<StationsFacade> stationsFacadeProvider) {
    return new MixesPresenterFactory(stationsFacadeProvider);
  }
}

/*
 * Dagger factory for MyDownloadsPresenter backed by a ReleasesFacade provider. get() forwards to
 * provideInstance(), and create() wraps the constructor so callers can build the factory
 * statically.
 */
package com.galraro.presentation.mydownloads.factory;

import com.galraro.presentation.mydownloads.facade.ReleasesFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyDownloadsPresenterFactory implements Factory<MyDownloadsPresenter> {
  private final Provider<ReleasesFacade> releasesFacadeProvider;

  public MyDownloadsPresenterFactory(Provider<ReleasesFacade> releasesFacadeProvider) {
    this.releasesFacadeProvider = releasesFacadeProvider;
  }

  @Override
  public MyDownloadsPresenter get() {
    return provideInstance();
  }

  public MyDownloadsPresenter provideInstance() {
    // Each call fetches the facade from the provider at that moment and builds a new presenter, so
    // nothing is cached.
    return new MyDownloadsPresenter(releasesFacadeProvider.get());
  }

  public static MyDownloadsPresenterFactory create(
      Provider<ReleasesFacade> releasesFacadeProvider) {
    return new MyDownloadsPresenterFactory(releasesFacadeProvider);
  }
}

/*
 * Dagger factory for DownloadsPresenter. Both get() and provideInstance() build a new presenter
 * from a DownloadsFacade taken from the stored provider, and create() is a static shortcut for the
 * constructor.
 */
package com.galraro.presentation.mydownloads.factory;

import com.galraro.presentation.mydownloads.facade.DownloadsFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DownloadsPresenterFactory implements Factory<DownloadsPresenter> {
  private final Provider<DownloadsFacade> downloadsFacadeProvider;

  public DownloadsPresenterFactory(Provider<DownloadsFacade> downloadsFacadeProvider) {
    this.downloadsFacadeProvider = downloadsFacadeProvider;
  }

  @Override
  public DownloadsPresenter get() {
    return provideInstance();
  }

  public DownloadsPresenter provideInstance() {
    // The provider is asked on every call and nothing is cached, so whether the facade is shared
    // depends on how it is bound.
    return new DownloadsPresenter(downloadsFacadeProvider.get());
  }

  public static DownloadsPresenterFactory create(
      Provider<DownloadsFacade> downloadsFacadeProvider) {
    return new DownloadsPresenterFactory(downloadsFacadeProvider);
  }
}

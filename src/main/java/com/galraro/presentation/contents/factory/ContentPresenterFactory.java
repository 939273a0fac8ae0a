/*
 * Dagger factory that makes a ContentShelfPresenter from a ContentRepository provider.
 */
package com.galraro.presentation.contents.factory;

import com.galraro.presentation.contents.repository.ContentRepository;

public final class ContentPresenterFactory implements dagger.internal.Factory<ContentShelfPresenter> {
  private final javax.inject.Provider<ContentRepository> contentPresenterProvider;

  public ContentPresenterFactory(javax.inject.Provider<ContentRepository> contentPresenterProvider) {
    this.contentPresenterProvider = contentPresenterProvider;
  }

  @Override
  public ContentShelfPresenter get() {
    // Calls the provider on every get(), so each call builds a new ContentShelfPresenter around
    // whatever repository the provider returns.
    return new ContentShelfPresenter(contentPresenterProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static ContentPresenterFactory create(javax.inject.Provider<ContentRepository> contentPresenterProvider) {
    return new ContentPresenterFactory(contentPresenterProvider);
  }
}

package com.galraro.presentation.contents.factory;

import com.galraro.presentation.contents.repository.ContentRepository;

/**
 * Makes a new ContentShelfPresenter on each call, from the repository provider's current value.
 */
public final class ContentPresenterFactory implements a.a.b_2<ContentShelfPresenter> {
  private final javax.a.a_2<ContentRepository> contentPresenterProvider;

  public ContentPresenterFactory(javax.a.a_2<ContentRepository> contentPresenterProvider) {
    this.contentPresenterProvider = contentPresenterProvider;
  }

  @Override
  public ContentShelfPresenter b() {
    return get();
  }

  public ContentShelfPresenter get() {
    return new ContentShelfPresenter(contentPresenterProvider.b());
  }

  public static ContentPresenterFactory create(javax.a.a_2<ContentRepository> contentPresenterProvider) {
    return new ContentPresenterFactory(contentPresenterProvider);
  }
}

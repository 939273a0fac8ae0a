/*
 * Dagger factory that builds a MusicLanguagesPresenter around a ContentLanguageFacade taken from
 * the provider given at construction.
 */
package com.galraro.presentation.profile.presenter;

import com.galraro.presentation.profile.facade.ContentLanguageFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileLanguagesFactory implements Factory<MusicLanguagesPresenter> {
  private final Provider<ContentLanguageFacade> languagesProvider;

  public ProfileLanguagesFactory(Provider<ContentLanguageFacade> languagesProvider) {
    this.languagesProvider = languagesProvider;
  }

  @Override
  public MusicLanguagesPresenter get() {
    // A new presenter comes back on every call, and the provider is asked again each time rather
    // than its result being cached here.
    return new MusicLanguagesPresenter(languagesProvider.get());
  }

  public static ProfileLanguagesFactory create(Provider<ContentLanguageFacade> languagesProvider) {
    return new ProfileLanguagesFactory(languagesProvider);
  }
}

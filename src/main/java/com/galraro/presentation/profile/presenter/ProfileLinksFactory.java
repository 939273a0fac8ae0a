/*
 * Dagger factory that builds a ProfileImagePresenter around a UserImageFacade from the provider
 * given at construction.
 */
package com.galraro.presentation.profile.presenter;

import com.galraro.presentation.profile.facade.UserImageFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileLinksFactory implements Factory<ProfileImagePresenter> {
  private final Provider<UserImageFacade> linksProvider;

  public ProfileLinksFactory(Provider<UserImageFacade> linksProvider) {
    this.linksProvider = linksProvider;
  }

  @Override
  public ProfileImagePresenter get() {
    // Every call builds a fresh presenter and asks the provider for the facade again.
    return new ProfileImagePresenter(linksProvider.get());
  }

  public static ProfileLinksFactory create(Provider<UserImageFacade> linksProvider) {
    return new ProfileLinksFactory(linksProvider);
  }
}

/*
 * Builds PromoCodePresenter instances for Dagger. Each get call pulls a SuggestionFacade from the
 * held provider and passes it to a new presenter's constructor, and the static create method is a
 * shorthand for the constructor.
 */
package com.galraro.presentation.presenter;

import com.galraro.presentation.profile.facade.SuggestionFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileFactory implements Factory<PromoCodePresenter> {

  private final Provider<SuggestionFacade> suggestionFacadeProvider;

  public ProfileFactory(Provider<SuggestionFacade> suggestionFacadeProvider) {
    this.suggestionFacadeProvider = suggestionFacadeProvider;
  }

  @Override
  public PromoCodePresenter get() {
    // A new presenter is made on every call. Whether the facade is shared between presenters
    // depends on what the provider returns.
    return new PromoCodePresenter(suggestionFacadeProvider.get());
  }

  public static ProfileFactory create(
      Provider<SuggestionFacade> suggestionFacadeProvider) {
    return new ProfileFactory(suggestionFacadeProvider);
  }
}

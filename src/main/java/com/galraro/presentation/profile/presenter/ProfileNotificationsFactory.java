/*
 * Dagger factory that builds a SettingsPresenter around a UserSessionFacade taken from the
 * provider given at construction.
 */
package com.galraro.presentation.profile.presenter;

import com.galraro.presentation.profile.facade.UserSessionFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileNotificationsFactory implements Factory<SettingsPresenter> {
  private final Provider<UserSessionFacade> notificationsProvider;

  public ProfileNotificationsFactory(Provider<UserSessionFacade> notificationsProvider) {
    this.notificationsProvider = notificationsProvider;
  }

  @Override
  public SettingsPresenter get() {
    // A new presenter comes back on every call, and the provider is asked again each time rather
    // than its result being kept.
    return new SettingsPresenter(notificationsProvider.get());
  }

  public static ProfileNotificationsFactory create(Provider<UserSessionFacade> notificationsProvider) {
    return new ProfileNotificationsFactory(notificationsProvider);
  }
}

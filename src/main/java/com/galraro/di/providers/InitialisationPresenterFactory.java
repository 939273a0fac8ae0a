/*
 * Creates a StartupState on demand for the injection graph by resolving ten providers and passing
 * their values to the module's provideInitialisationUseCase. The constructor and the static create
 * method only store the module and the providers, so nothing is resolved until get() runs. get()
 * forwards to provideInitialisationPresenter, which does the resolving and the null check. The
 * class holds no mutable state, only final references fixed at construction.
 */
package com.galraro.di.providers;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.ImageManager;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.PreferenceService;
import com.galraro.data.storage.TranslationService;
import com.galraro.data.storage.UserService;
import com.galraro.data.storage.VersionService;
import com.galraro.presentation.initialisation.facade.StartupState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which extends Provider, so a component can hand this object to
 * anything that asks for a Provider of StartupState.
 */
public final class InitialisationPresenterFactory implements Factory<StartupState> {
  /**
   * Module whose provideInitialisationUseCase builds the result; fixed at construction.
   */
  private final UseCaseFactory module;

  /**
   * Supplies the AuthService given to the module as its first argument.
   */
  private final Provider<AuthService> settingsStoreProvider;

  private final Provider<VersionService> userPreferencesProvider;

  private final Provider<UserService> playlistRepositoryProvider;

  private final Provider<DeviceStore> userSessionProvider;

  private final Provider<PreferenceService> deviceInfoProvider;

  private final Provider<PlayerState> profileRepositoryProvider;

  /**
   * Supplies the TranslationService given as the seventh argument.
   */
  private final Provider<TranslationService> networkStateProvider;

  private final Provider<AnalyticsTracker> loggerProvider;

  private final Provider<Configuration> appContextProvider;

  /**
   * Supplies the ImageManager given as the tenth and last argument.
   */
  private final Provider<ImageManager> downloadManagerProvider;

  /**
   * Stores every reference as given, with no null check; a null module or provider only shows up
   * as a NullPointerException once get() is called.
   */
  public InitialisationPresenterFactory(
      UseCaseFactory module,
      Provider<AuthService> settingsStoreProvider,
      Provider<VersionService> userPreferencesProvider,
      Provider<UserService> playlistRepositoryProvider,
      Provider<DeviceStore> userSessionProvider,
      Provider<PreferenceService> deviceInfoProvider,
      Provider<PlayerState> profileRepositoryProvider,
      Provider<TranslationService> networkStateProvider,
      Provider<AnalyticsTracker> loggerProvider,
      Provider<Configuration> appContextProvider,
      Provider<ImageManager> downloadManagerProvider) {
    this.module = module;
    this.settingsStoreProvider = settingsStoreProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.networkStateProvider = networkStateProvider;
    this.loggerProvider = loggerProvider;
    this.appContextProvider = appContextProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  /**
   * Adds nothing to the delegate, so each get() resolves all ten providers again.
   */
  @Override
  public StartupState get() {
    return provideInitialisationPresenter();
  }

  /**
   * No result is cached here, so two calls yield whatever the module returns each time, not one
   * shared instance held by this class.
   */
  public StartupState provideInitialisationPresenter() {
    // The ten arguments follow the module's order: AuthService, VersionService, UserService,
    // DeviceStore, PreferenceService, PlayerState, TranslationService, AnalyticsTracker,
    // Configuration, ImageManager. Every provider is resolved before the module runs, so a
    // failure in any one stops construction. A null result throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideInitialisationUseCase(settingsStoreProvider.get(), userPreferencesProvider.get(), playlistRepositoryProvider.get(), userSessionProvider.get(), deviceInfoProvider.get(), profileRepositoryProvider.get(), networkStateProvider.get(), loggerProvider.get(), appContextProvider.get(), downloadManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equal to calling the constructor; each call returns a new factory over the
   * same references.
   */
  public static InitialisationPresenterFactory create(
      UseCaseFactory module,
      Provider<AuthService> settingsStoreProvider,
      Provider<VersionService> userPreferencesProvider,
      Provider<UserService> playlistRepositoryProvider,
      Provider<DeviceStore> userSessionProvider,
      Provider<PreferenceService> deviceInfoProvider,
      Provider<PlayerState> profileRepositoryProvider,
      Provider<TranslationService> networkStateProvider,
      Provider<AnalyticsTracker> loggerProvider,
      Provider<Configuration> appContextProvider,
      Provider<ImageManager> downloadManagerProvider) {
    return new InitialisationPresenterFactory(
        module, settingsStoreProvider, userPreferencesProvider, playlistRepositoryProvider, userSessionProvider, deviceInfoProvider, profileRepositoryProvider, networkStateProvider, loggerProvider, appContextProvider, downloadManagerProvider);
  }
}

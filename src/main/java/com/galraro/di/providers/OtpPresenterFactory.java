/*
 * Resolves six providers and passes them in a fixed order to the module's provideOtpPackageUseCase
 * each time an OtpPresenter is requested. The constructor and create just record the references;
 * get() forwards to provideOtpPresenter, where the resolving and the null check happen.
 */
package com.galraro.di.providers;

import com.galraro.application.di.Configuration;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PackageService;
import com.galraro.data.storage.TermsService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.otp.facade.OtpPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the OtpPresenter from provideOtpPackageUseCase, mixing storage services with
 * Configuration.
 */
public final class OtpPresenterFactory implements Factory<OtpPresenter> {
  /**
   * Module that builds the presenter; final and set only by the constructor.
   */
  private final UseCaseFactory module;

  /**
   * Supplies PackageService, the first argument to the module.
   */
  private final Provider<PackageService> otpServiceProvider;

  private final Provider<DeviceStore> userSessionProvider;

  private final Provider<UserService> playlistRepositoryProvider;

  private final Provider<AuthService> settingsStoreProvider;

  private final Provider<TermsService> authClientProvider;

  /**
   * Supplies Configuration, the sixth and last argument.
   */
  private final Provider<Configuration> appContextProvider;

  /**
   * No reference is checked here, so a null provider or module surfaces as a NullPointerException
   * on the first get().
   */
  public OtpPresenterFactory(
      UseCaseFactory module,
      Provider<PackageService> otpServiceProvider,
      Provider<DeviceStore> userSessionProvider,
      Provider<UserService> playlistRepositoryProvider,
      Provider<AuthService> settingsStoreProvider,
      Provider<TermsService> authClientProvider,
      Provider<Configuration> appContextProvider) {
    this.module = module;
    this.otpServiceProvider = otpServiceProvider;
    this.userSessionProvider = userSessionProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.authClientProvider = authClientProvider;
    this.appContextProvider = appContextProvider;
  }

  /**
   * Delegates only, so the six providers are asked again on every call.
   */
  @Override
  public OtpPresenter get() {
    return provideOtpPresenter();
  }

  /**
   * Holds no result between calls; if any provider throws, the providers after it in the argument
   * list are not consulted and the module is not called.
   */
  public OtpPresenter provideOtpPresenter() {
    // The order PackageService, DeviceStore, UserService, AuthService, TermsService,
    // Configuration must match the module method; all six are resolved per call. A null result
    // throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideOtpPackageUseCase(otpServiceProvider.get(), userSessionProvider.get(), playlistRepositoryProvider.get(), settingsStoreProvider.get(), authClientProvider.get(), appContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor; every call builds a separate factory.
   */
  public static OtpPresenterFactory create(
      UseCaseFactory module,
      Provider<PackageService> otpServiceProvider,
      Provider<DeviceStore> userSessionProvider,
      Provider<UserService> playlistRepositoryProvider,
      Provider<AuthService> settingsStoreProvider,
      Provider<TermsService> authClientProvider,
      Provider<Configuration> appContextProvider) {
    return new OtpPresenterFactory(
        module, otpServiceProvider, userSessionProvider, playlistRepositoryProvider, settingsStoreProvider, authClientProvider, appContextProvider);
  }
}

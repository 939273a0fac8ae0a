/*
 * Supplies an ActivityPresenter to Dagger by handing six dependencies to
 * PresentationModule.createPresenterFactory: a DeviceStore, UserService, AuthService,
 * PreferenceService, AnalyticsTracker and Configuration. The constructor and the static create
 * only record the module and the providers, and nothing is built until get() runs. This class
 * keeps no instance between calls, so each get() asks every provider again and calls the module
 * method again.
 */
package com.galraro.di.providers;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PreferenceService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.registration.ActivityPresenter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityPresenterFactory implements Factory<ActivityPresenter> {
  /**
   * Module whose createPresenterFactory does the actual construction; get() adds only provider
   * lookups and a null check around it.
   */
  private final PresentationModule module;

  private final Provider<DeviceStore> provider1;

  private final Provider<UserService> provider2;

  private final Provider<AuthService> provider3;

  private final Provider<PreferenceService> provider4;

  private final Provider<AnalyticsTracker> provider5;

  private final Provider<Configuration> provider6;

  public ActivityPresenterFactory(PresentationModule module, Provider<DeviceStore> provider1, Provider<UserService> provider2, Provider<AuthService> provider3, Provider<PreferenceService> provider4, Provider<AnalyticsTracker> provider5, Provider<Configuration> provider6) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
  }

  @Override
  public ActivityPresenter get() {  
    // Java evaluates the arguments left to right, so provider1 through provider6 are resolved in
    // that order before the module runs. If the module returns null, checkNotNull throws
    // NullPointerException with the given message, so no null reaches an injection site.
    return Preconditions.checkNotNull(
        module.createPresenterFactory(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path that does nothing beyond calling the constructor with the same arguments.
   */
  public static ActivityPresenterFactory create(PresentationModule module, Provider<DeviceStore> provider1, Provider<UserService> provider2, Provider<AuthService> provider3, Provider<PreferenceService> provider4, Provider<AnalyticsTracker> provider5, Provider<Configuration> provider6) {  
    return new ActivityPresenterFactory(module, provider1, provider2, provider3, provider4, provider5, provider6);
  }
}

/*
 * Supplies an OtpContract by calling UseCaseFactory.provideOtpAnalyticsUseCase with six
 * dependencies: AuthService, DeviceStore, UserService, PreferenceService, PackageService and
 * AnalyticsTracker. It draws on a wider set than OtpPresenterFactory2, which reaches the same
 * module with only UserService, DeviceStore and PackageService to produce an OtpModelSource. The
 * constructor and create only record the providers, and get() does all the work on each call.
 */
package com.galraro.di.providers;

import com.galraro.common.AnalyticsTracker;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PackageService;
import com.galraro.data.storage.PreferenceService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.otp.facade.OtpContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OtpViewFactory implements Factory<OtpContract> {
  private final UseCaseFactory module;

  private final Provider<AuthService> provider1;

  private final Provider<DeviceStore> provider2;

  private final Provider<UserService> provider3;

  private final Provider<PreferenceService> provider4;

  private final Provider<PackageService> provider5;

  private final Provider<AnalyticsTracker> provider6;

  public OtpViewFactory(UseCaseFactory module, Provider<AuthService> provider1, Provider<DeviceStore> provider2, Provider<UserService> provider3, Provider<PreferenceService> provider4, Provider<PackageService> provider5, Provider<AnalyticsTracker> provider6) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
  }

  @Override
  public OtpContract get() {  
    // The six providers are called left to right, provider1 first, so an AuthService is obtained
    // before anything else. Any provider that throws stops the call before the module runs, and a
    // null return throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideOtpAnalyticsUseCase(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OtpViewFactory create(UseCaseFactory module, Provider<AuthService> provider1, Provider<DeviceStore> provider2, Provider<UserService> provider3, Provider<PreferenceService> provider4, Provider<PackageService> provider5, Provider<AnalyticsTracker> provider6) {  
    return new OtpViewFactory(module, provider1, provider2, provider3, provider4, provider5, provider6);
  }
}

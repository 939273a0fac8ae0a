/*
 * Supplies an OtpModelSource by calling UseCaseFactory.provideOtpDeviceUseCase with a UserService,
 * a DeviceStore and a PackageService. The constructor and create only capture the module and the
 * three providers. get() resolves them in that order on every call, hands them to the module, and
 * throws NullPointerException if the module returns null. Each call therefore yields whatever the
 * module returns that time.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PackageService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.otp.facade.OtpModelSource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OtpPresenterFactory2 implements Factory<OtpModelSource> {
  /**
   * Same module type that OtpViewFactory, PlayerPresenterFactory3 and the other use-case factories
   * in this package call into.
   */
  private final UseCaseFactory module;

  private final Provider<UserService> provider1;

  private final Provider<DeviceStore> provider2;

  private final Provider<PackageService> provider3;

  public OtpPresenterFactory2(UseCaseFactory module, Provider<UserService> provider1, Provider<DeviceStore> provider2, Provider<PackageService> provider3) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
  }

  @Override
  public OtpModelSource get() {  
    return Preconditions.checkNotNull(
        module.provideOtpDeviceUseCase(provider1.get(), provider2.get(), provider3.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OtpPresenterFactory2 create(UseCaseFactory module, Provider<UserService> provider1, Provider<DeviceStore> provider2, Provider<PackageService> provider3) {  
    return new OtpPresenterFactory2(module, provider1, provider2, provider3);
  }
}

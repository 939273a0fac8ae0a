/*
 * Supplies a SubscriptionFacade through UseCaseFactory.provideAuthDeviceUseCase, built from a
 * UserService, a DeviceStore and an AuthService. The constructor and create merely store the
 * module and providers. get() obtains the three dependencies in that order, calls the module once,
 * and turns a null result into a NullPointerException. Nothing is retained, so a second get()
 * fetches the dependencies and calls the module again.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.facade.SubscriptionFacade;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerPresenterFactory3 implements Factory<SubscriptionFacade> {
  private final UseCaseFactory module;

  private final Provider<UserService> provider1;

  private final Provider<DeviceStore> provider2;

  private final Provider<AuthService> provider3;

  public PlayerPresenterFactory3(UseCaseFactory module, Provider<UserService> provider1, Provider<DeviceStore> provider2, Provider<AuthService> provider3) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
  }

  @Override
  public SubscriptionFacade get() {  
    return Preconditions.checkNotNull(
        module.provideAuthDeviceUseCase(provider1.get(), provider2.get(), provider3.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerPresenterFactory3 create(UseCaseFactory module, Provider<UserService> provider1, Provider<DeviceStore> provider2, Provider<AuthService> provider3) {  
    return new PlayerPresenterFactory3(module, provider1, provider2, provider3);
  }
}

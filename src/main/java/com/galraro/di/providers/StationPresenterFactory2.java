/*
 * Supplies a TrackVoteRepository from UseCaseFactory.provideStationListUseCase, given a
 * StationService and a UserService. The constructor and create only keep references. get()
 * resolves the StationService provider and then the UserService provider on each call, passes both
 * to the module, and throws NullPointerException with the fixed message if the module returns
 * null. No value is cached here.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.StationService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.station.facade.TrackVoteRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StationPresenterFactory2 implements Factory<TrackVoteRepository> {
  private final UseCaseFactory module;

  private final Provider<StationService> provider1;

  private final Provider<UserService> provider2;

  public StationPresenterFactory2(UseCaseFactory module, Provider<StationService> provider1, Provider<UserService> provider2) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
  }

  @Override
  public TrackVoteRepository get() {  
    return Preconditions.checkNotNull(
        module.provideStationListUseCase(provider1.get(), provider2.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StationPresenterFactory2 create(UseCaseFactory module, Provider<StationService> provider1, Provider<UserService> provider2) {  
    return new StationPresenterFactory2(module, provider1, provider2);
  }
}

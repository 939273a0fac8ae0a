package com.galraro.service.music.factory;

import com.galraro.common.AppTracker;
import com.galraro.service.music.source.MusicService;

/**
 * Builds MusicMediaTypes from a MusicService and an AppTracker provider, creating a new instance
 * on each get().
 */
public final class MusicPlayerFactory implements dagger.internal.Factory<MusicMediaTypes> {
  private final javax.inject.Provider<MusicService> serviceProvider;

  private final javax.inject.Provider<AppTracker> commonProvider;

  public MusicPlayerFactory(javax.inject.Provider<MusicService> serviceProvider,
      javax.inject.Provider<AppTracker> commonProvider) {
    this.serviceProvider = serviceProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public MusicMediaTypes get() {
    // Service first, tracker second, matching the constructor order.
    return new MusicMediaTypes(serviceProvider.get(), commonProvider.get());
  }

  public static MusicPlayerFactory create(javax.inject.Provider<MusicService> serviceProvider,
      javax.inject.Provider<AppTracker> commonProvider) {
    // Static entry point, equivalent to calling the constructor.
    return new MusicPlayerFactory(serviceProvider, commonProvider);
  }
}

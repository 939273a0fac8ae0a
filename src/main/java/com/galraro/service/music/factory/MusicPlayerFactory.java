/*
 * Lets Dagger build MusicMediaTypes on demand. The create method stores a MusicService provider
 * and an AnalyticsTracker provider, and get() later combines one value from each.
 */
package com.galraro.service.music.factory;

import com.galraro.common.AnalyticsTracker;
import com.galraro.service.music.core.MusicService;

/**
 * Builds MusicMediaTypes from a MusicService and an AnalyticsTracker provider, creating a new instance
 * on each get().
 */
public final class MusicPlayerFactory implements dagger.internal.Factory<MusicMediaTypes> {
  private final javax.inject.Provider<MusicService> serviceProvider;

  private final javax.inject.Provider<AnalyticsTracker> commonProvider;

  public MusicPlayerFactory(javax.inject.Provider<MusicService> serviceProvider,
      javax.inject.Provider<AnalyticsTracker> commonProvider) {
    this.serviceProvider = serviceProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public MusicMediaTypes get() {
    // The service comes before the tracker, matching the MusicMediaTypes constructor. Both
    // providers are queried on each call, so whether instances share a service or tracker depends
    // only on those providers.
    return new MusicMediaTypes(serviceProvider.get(), commonProvider.get());
  }

  public static MusicPlayerFactory create(javax.inject.Provider<MusicService> serviceProvider,
      javax.inject.Provider<AnalyticsTracker> commonProvider) {
    return new MusicPlayerFactory(serviceProvider, commonProvider);
  }
}

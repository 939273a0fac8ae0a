/*
 * Builds SyncPresenter objects for Dagger. The create method stores a SyncService provider, and
 * each get() resolves it and wraps the result in a new presenter, with nothing cached between
 * calls.
 */
package com.galraro.service.sync.factory;

import com.galraro.service.sync.facade.SyncService;

public final class SyncServiceFactory implements dagger.internal.Factory<SyncPresenter> {
  private final javax.inject.Provider<SyncService> syncProvider;

  public SyncServiceFactory(javax.inject.Provider<SyncService> syncProvider) {
    this.syncProvider = syncProvider;
  }

  @Override
  public SyncPresenter get() {
    return new SyncPresenter(syncProvider.get());
  }

  public static SyncServiceFactory create(javax.inject.Provider<SyncService> syncProvider) {
    return new SyncServiceFactory(syncProvider);
  }
}

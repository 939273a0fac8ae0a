/*
 * Supplies a SyncService from UseCaseFactory.provideSyncServiceUseCase, which needs six inputs:
 * UserService, DeviceStore, StreamService, CacheStore, LibraryStore and EncryptedTrackDownloader.
 * The last of these is the type DownloadManagerFactory builds from an OkHttpClient.Builder and a
 * Crypto. The constructor and create only store the module and the six providers, and every piece
 * of construction happens inside get().
 */
package com.galraro.di.providers;

import com.galraro.data.download.EncryptedTrackDownloader;
import com.galraro.data.storage.CacheStore;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.StreamService;
import com.galraro.data.storage.UserService;
import com.galraro.service.sync.facade.SyncService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncServiceFactory implements Factory<SyncService> {
  private final UseCaseFactory module;

  private final Provider<UserService> provider1;

  private final Provider<DeviceStore> provider2;

  private final Provider<StreamService> provider3;

  private final Provider<CacheStore> provider4;

  private final Provider<LibraryStore> provider5;

  private final Provider<EncryptedTrackDownloader> provider6;

  public SyncServiceFactory(UseCaseFactory module, Provider<UserService> provider1, Provider<DeviceStore> provider2, Provider<StreamService> provider3, Provider<CacheStore> provider4, Provider<LibraryStore> provider5, Provider<EncryptedTrackDownloader> provider6) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
  }

  @Override
  public SyncService get() {  
    // All six providers are called on every get(), provider1 first, before the module runs. A
    // provider that throws stops the call before provideSyncServiceUseCase is reached, and a null
    // SyncService throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideSyncServiceUseCase(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SyncServiceFactory create(UseCaseFactory module, Provider<UserService> provider1, Provider<DeviceStore> provider2, Provider<StreamService> provider3, Provider<CacheStore> provider4, Provider<LibraryStore> provider5, Provider<EncryptedTrackDownloader> provider6) {  
    return new SyncServiceFactory(module, provider1, provider2, provider3, provider4, provider5, provider6);
  }
}

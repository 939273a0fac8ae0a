/*
 * Builds an ImageManager via AppModule.createDownloader from four inputs: a Context, a built
 * OkHttpClient, the Configuration and a CacheStore. The constructor and create only store the
 * module and providers, and all the work happens in get(). It resolves the four providers left to
 * right, calls the module once, and throws NullPointerException if it gets null back. No instance
 * is kept between calls.
 */
package com.galraro.di.providers;

import android.content.Context;

import com.galraro.application.di.Configuration;
import com.galraro.data.download.ImageManager;
import com.galraro.data.storage.CacheStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class DownloadServiceFactory implements Factory<ImageManager> {
  private final AppModule module;

  private final Provider<Context> provider1;

  /**
   * A finished OkHttpClient, whereas DownloadManagerFactory takes an OkHttpClient.Builder.
   */
  private final Provider<OkHttpClient> provider2;

  private final Provider<Configuration> provider3;

  private final Provider<CacheStore> provider4;

  public DownloadServiceFactory(AppModule module, Provider<Context> provider1, Provider<OkHttpClient> provider2, Provider<Configuration> provider3, Provider<CacheStore> provider4) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
  }

  @Override
  public ImageManager get() {  
    return Preconditions.checkNotNull(
        module.createDownloader(provider1.get(), provider2.get(), provider3.get(), provider4.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DownloadServiceFactory create(AppModule module, Provider<Context> provider1, Provider<OkHttpClient> provider2, Provider<Configuration> provider3, Provider<CacheStore> provider4) {  
    return new DownloadServiceFactory(module, provider1, provider2, provider3, provider4);
  }
}

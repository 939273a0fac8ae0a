/*
 * Builds an EncryptedTrackDownloader through AppModule.createDownloadService from an
 * OkHttpClient.Builder and a Crypto instance. get() fetches the builder first, then the Crypto,
 * and passes both to the module. It throws NullPointerException if the module returns null, and
 * since nothing is cached, each get() repeats the whole sequence.
 */
package com.galraro.di.providers;

import com.facebook.crypto.Crypto;
import com.galraro.data.download.EncryptedTrackDownloader;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class DownloadManagerFactory implements Factory<EncryptedTrackDownloader> {
  private final AppModule module;

  /**
   * Takes a builder rather than a finished client, unlike DownloadServiceFactory, which receives a
   * built OkHttpClient.
   */
  private final Provider<OkHttpClient.Builder> provider1;

  private final Provider<Crypto> provider2;

  public DownloadManagerFactory(AppModule module, Provider<OkHttpClient.Builder> provider1, Provider<Crypto> provider2) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
  }

  @Override
  public EncryptedTrackDownloader get() {  
    return Preconditions.checkNotNull(
        module.createDownloadService(provider1.get(), provider2.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DownloadManagerFactory create(AppModule module, Provider<OkHttpClient.Builder> provider1, Provider<Crypto> provider2) {  
    return new DownloadManagerFactory(module, provider1, provider2);
  }
}

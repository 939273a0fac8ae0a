/*
 * Produces an OkHttpClient through NetworkModule.provideOkHttpClient, feeding it an
 * OkHttpClient.Builder, a Context, an AuthService and a DeviceStore. get() resolves these in that
 * order, passes them to the module and rejects a null return with NullPointerException.
 * OkHttpFactory yields the same type from provideOkHttp using only the builder, so the two are
 * separate routes to an OkHttpClient that differ in what the module is handed.
 */
package com.galraro.di.providers;

import android.content.Context;

import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> provider1;

  private final Provider<Context> provider2;

  private final Provider<AuthService> provider3;

  private final Provider<DeviceStore> provider4;

  public OkHttpClientFactory(NetworkModule module, Provider<OkHttpClient.Builder> provider1, Provider<Context> provider2, Provider<AuthService> provider3, Provider<DeviceStore> provider4) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
  }

  @Override
  public OkHttpClient get() {  
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(provider1.get(), provider2.get(), provider3.get(), provider4.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpClientFactory create(NetworkModule module, Provider<OkHttpClient.Builder> provider1, Provider<Context> provider2, Provider<AuthService> provider3, Provider<DeviceStore> provider4) {  
    return new OkHttpClientFactory(module, provider1, provider2, provider3, provider4);
  }
}

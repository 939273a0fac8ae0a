/*
 * Builds an OkHttpClient from nothing but an OkHttpClient.Builder via NetworkModule.provideOkHttp;
 * unlike OkHttpClientFactory, it gives the module no Context, AuthService or DeviceStore. Each
 * get() repeats the provider lookup and the module call, and a null result throws
 * NullPointerException.
 */
package com.galraro.di.providers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> provider1;

  public OkHttpFactory(NetworkModule module, Provider<OkHttpClient.Builder> provider1) {  
    this.module = module;
    this.provider1 = provider1;
  }

  @Override
  public OkHttpClient get() {  
    return Preconditions.checkNotNull(
        module.provideOkHttp(provider1.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpFactory create(NetworkModule module, Provider<OkHttpClient.Builder> provider1) {  
    return new OkHttpFactory(module, provider1);
  }
}

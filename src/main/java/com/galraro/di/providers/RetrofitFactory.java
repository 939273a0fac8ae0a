/*
 * Builds a Retrofit instance with NetworkModule.provideRetrofit from an OkHttpClient, the
 * Configuration and a GsonConverterFactory. Its constructor, fields and create mirror
 * RetrofitClientFactory, and only the module method called in get() differs. Each get() fetches
 * the client, then the Configuration, then the converter factory, calls the module, and throws
 * NullPointerException if null comes back.
 */
package com.galraro.di.providers;

import com.galraro.application.di.Configuration;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> provider1;

  private final Provider<Configuration> provider2;

  private final Provider<GsonConverterFactory> provider3;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> provider1, Provider<Configuration> provider2, Provider<GsonConverterFactory> provider3) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
  }

  @Override
  public Retrofit get() {  
    return Preconditions.checkNotNull(
        module.provideRetrofit(provider1.get(), provider2.get(), provider3.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitFactory create(NetworkModule module, Provider<OkHttpClient> provider1, Provider<Configuration> provider2, Provider<GsonConverterFactory> provider3) {  
    return new RetrofitFactory(module, provider1, provider2, provider3);
  }
}

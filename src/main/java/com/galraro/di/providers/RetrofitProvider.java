/*
 * Dagger factory for a Retrofit instance, built by NetworkModule.provideMetadataRetrofit from an
 * OkHttpClient, a Configuration and a GsonConverterFactory. The providers are stored at
 * construction and resolved only inside get(), left to right, so creating this factory builds none
 * of the dependencies. Every get() asks each provider again and reruns the module method.
 */
package com.galraro.di.providers;

import com.galraro.application.di.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitProvider implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Configuration> applicationProvider;
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public RetrofitProvider(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
                          Provider<Configuration> applicationProvider,
                          Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.applicationProvider = applicationProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // A null Retrofit from the module becomes a NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideMetadataRetrofit(
        okHttpClientProvider.get(),
        applicationProvider.get(),
        gsonConverterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitProvider create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
                                        Provider<Configuration> applicationProvider,
                                        Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new RetrofitProvider(module, okHttpClientProvider, applicationProvider, gsonConverterFactoryProvider);
  }
}

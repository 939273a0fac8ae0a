/*
 * Builds a Retrofit instance with NetworkModule.provideRetrofitClient from an OkHttpClient, the
 * Configuration and a GsonConverterFactory. RetrofitFactory takes the very same three inputs but
 * calls provideRetrofit, so which module method produces the Retrofit depends on which factory is
 * used. get() resolves the three providers in order on every call and throws NullPointerException
 * on a null result.
 */
package com.galraro.di.providers;

import com.galraro.application.di.Configuration;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClientFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> provider1;

  private final Provider<Configuration> provider2;

  private final Provider<GsonConverterFactory> provider3;

  public RetrofitClientFactory(NetworkModule module, Provider<OkHttpClient> provider1, Provider<Configuration> provider2, Provider<GsonConverterFactory> provider3) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
  }

  @Override
  public Retrofit get() {  
    return Preconditions.checkNotNull(
        module.provideRetrofitClient(provider1.get(), provider2.get(), provider3.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitClientFactory create(NetworkModule module, Provider<OkHttpClient> provider1, Provider<Configuration> provider2, Provider<GsonConverterFactory> provider3) {  
    return new RetrofitClientFactory(module, provider1, provider2, provider3);
  }
}

/*
 * Dagger factory that builds a GsonConverterFactory by asking the Gson provider for an instance
 * and passing it to NetworkModule.provideGsonConverterFactory. get() holds no cached result, so
 * every call resolves Gson and runs the module method again. A null from the module raises a
 * NullPointerException with the given message.
 */
package com.galraro.di.providers;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterFactoryProvider implements Factory<GsonConverterFactory> {
  private final NetworkModule module;
  private final Provider<Gson> gsonProvider;

  public GsonConverterFactoryProvider(NetworkModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    return Preconditions.checkNotNull(
        module.provideGsonConverterFactory(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GsonConverterFactoryProvider create(NetworkModule module, Provider<Gson> gsonProvider) {
    return new GsonConverterFactoryProvider(module, gsonProvider);
  }
}

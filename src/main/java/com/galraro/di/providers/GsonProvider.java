/*
 * Dagger factory that returns NetworkModule.provideGson() on each get() call without caching it,
 * and throws a NullPointerException with the given message when the module returns null.
 */
package com.galraro.di.providers;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonProvider implements Factory<Gson> {
  private final NetworkModule module;

  public GsonProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
            module.provideGson(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GsonProvider create(NetworkModule module) {
    return new GsonProvider(module);
  }
}

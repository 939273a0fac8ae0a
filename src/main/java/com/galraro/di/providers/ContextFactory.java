/*
 * Exposes the Context held by AppModule as a Dagger Factory. It takes no providers, so get() just
 * returns module.getContext() and throws NullPointerException if that is null.
 */
package com.galraro.di.providers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public Context get() {  
    return Preconditions.checkNotNull(
        module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContextFactory create(AppModule module) {  
    return new ContextFactory(module);
  }
}

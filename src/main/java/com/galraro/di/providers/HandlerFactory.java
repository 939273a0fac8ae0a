/*
 * Supplies an android.os.Handler from AppModule.createMainHandler. With no providers to resolve,
 * get() is just that call plus a null check that throws NullPointerException.
 */
package com.galraro.di.providers;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Factory<Handler> {
  private final AppModule module;

  public HandlerFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public Handler get() {  
    return Preconditions.checkNotNull(
        module.createMainHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HandlerFactory create(AppModule module) {  
    return new HandlerFactory(module);
  }
}

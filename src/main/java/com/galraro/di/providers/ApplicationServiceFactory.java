package com.galraro.di.providers;

import android.content.Context;

import com.galraro.application.di.Configuration;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for Configuration, which ApplicationModule derives from a Context. Many other
 * factories depend on this value, and each get() recomputes it unless it is scoped.
 */
public final class ApplicationServiceFactory implements Factory<Configuration> {
  private final ApplicationModule module;

  private final Provider<Context> provider1;

  public ApplicationServiceFactory(ApplicationModule module, Provider<Context> provider1) {  
    this.module = module;
    this.provider1 = provider1;
  }

  @Override
  public Configuration get() {  
    // A null configuration throws a NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideConfiguration(provider1.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationServiceFactory create(ApplicationModule module, Provider<Context> provider1) {  
    return new ApplicationServiceFactory(module, provider1);
  }
}

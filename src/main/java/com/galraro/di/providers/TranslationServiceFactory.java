/*
 * Hands out the TranslationCache produced by AppModule.createTranslationHelper. There are no
 * dependencies to resolve, so get() is that single call guarded by a check that throws
 * NullPointerException on null, and each get() calls the module again.
 */
package com.galraro.di.providers;

import com.galraro.data.translation.TranslationCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TranslationServiceFactory implements Factory<TranslationCache> {
  private final AppModule module;

  public TranslationServiceFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public TranslationCache get() {  
    return Preconditions.checkNotNull(
        module.createTranslationHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TranslationServiceFactory create(AppModule module) {  
    return new TranslationServiceFactory(module);
  }
}

/*
 * Supplies a MediaSessionCompat made by AppModule.createMediaSession from a Context taken from the
 * stored provider. get() caches nothing, so each call invokes createMediaSession again, and
 * keeping hold of one returned object is left to the caller. A null result throws
 * NullPointerException.
 */
package com.galraro.di.providers;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaSessionFactory implements Factory<MediaSessionCompat> {
  private final AppModule module;

  private final Provider<Context> provider1;

  public MediaSessionFactory(AppModule module, Provider<Context> provider1) {  
    this.module = module;
    this.provider1 = provider1;
  }

  @Override
  public MediaSessionCompat get() {  
    return Preconditions.checkNotNull(
        module.createMediaSession(provider1.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaSessionFactory create(AppModule module, Provider<Context> provider1) {  
    return new MediaSessionFactory(module, provider1);
  }
}

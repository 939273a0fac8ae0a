/*
 * Produces a Crypto instance from a Context by calling AppModule.createCrypto. Each get() fetches
 * the Context from its provider and calls the module again, and a null result becomes a
 * NullPointerException. Crypto is one of the two inputs DownloadManagerFactory takes.
 */
package com.galraro.di.providers;

import android.content.Context;

import com.facebook.crypto.Crypto;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FacebookCryptoFactory implements Factory<Crypto> {
  private final AppModule module;

  private final Provider<Context> provider1;

  public FacebookCryptoFactory(AppModule module, Provider<Context> provider1) {  
    this.module = module;
    this.provider1 = provider1;
  }

  @Override
  public Crypto get() {  
    return Preconditions.checkNotNull(
        module.createCrypto(provider1.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FacebookCryptoFactory create(AppModule module, Provider<Context> provider1) {  
    return new FacebookCryptoFactory(module, provider1);
  }
}

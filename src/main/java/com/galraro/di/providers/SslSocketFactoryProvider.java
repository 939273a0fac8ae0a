/*
 * Dagger factory that obtains an X509TrustManager from its provider on each get() and passes it to
 * NetworkModule.provideSslSocketFactory. Each call fetches the trust manager anew and builds a
 * fresh socket factory. Factories from separate calls share one trust manager only if that
 * provider returns the same instance.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class SslSocketFactoryProvider implements Factory<SSLSocketFactory> {
  private final NetworkModule module;
  private final Provider<X509TrustManager> trustManagerProvider;

  public SslSocketFactoryProvider(NetworkModule module, Provider<X509TrustManager> trustManagerProvider) {
    this.module = module;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public SSLSocketFactory get() {
    return Preconditions.checkNotNull(
        module.provideSslSocketFactory(
        trustManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SslSocketFactoryProvider create(NetworkModule module, Provider<X509TrustManager> trustManagerProvider) {
    return new SslSocketFactoryProvider(module, trustManagerProvider);
  }
}

/*
 * Dagger factory for an OkHttpClient.Builder, built by NetworkModule.provideOkHttpBuilder from a
 * context, an SSL socket factory, a trust manager, a DeviceStore and a Configuration. The five
 * providers are held until get() is called, which resolves them left to right and hands the
 * results to the module. Nothing is cached, so each call yields a builder from a fresh module
 * call. The static provideOkHttpBuilder does the same work with ready values, for callers that
 * already hold them.
 */
package com.galraro.di.providers;

import android.content.Context;

import com.galraro.application.di.Configuration;
import com.galraro.data.storage.DeviceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class OkHttpBuilderProvider implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;
  private final Provider<X509TrustManager> trustManagerProvider;
  private final Provider<DeviceStore> settingsProvider;
  private final Provider<Configuration> appProvider;

  public OkHttpBuilderProvider(NetworkModule module, Provider<Context> contextProvider,
                               Provider<SSLSocketFactory> sslSocketFactoryProvider,
                               Provider<X509TrustManager> trustManagerProvider,
                               Provider<DeviceStore> settingsProvider,
                               Provider<Configuration> appProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.trustManagerProvider = trustManagerProvider;
    this.settingsProvider = settingsProvider;
    this.appProvider = appProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    // Each provider is asked once per get(), in the order of the module's parameters. An exception
    // from an earlier provider stops the later ones from being asked.
    return Preconditions.checkNotNull(
        module.provideOkHttpBuilder(contextProvider.get(),
            sslSocketFactoryProvider.get(),
            trustManagerProvider.get(),
            settingsProvider.get(),
            appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpBuilderProvider create(NetworkModule module, Provider<Context> contextProvider,
                                             Provider<SSLSocketFactory> sslSocketFactoryProvider,
                                             Provider<X509TrustManager> trustManagerProvider,
                                             Provider<DeviceStore> settingsProvider,
                                             Provider<Configuration> appProvider) {
    return new OkHttpBuilderProvider(module, contextProvider, sslSocketFactoryProvider, trustManagerProvider, settingsProvider, appProvider);
  }

  public static OkHttpClient.Builder provideOkHttpBuilder(NetworkModule module, Context context,
                                                          SSLSocketFactory sslSocketFactory,
                                                          X509TrustManager trustManager,
                                                          DeviceStore settings,
                                                          Configuration application) {
    // Null check that matches get(): a null builder from the module becomes a NullPointerException
    // with the same message instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.provideOkHttpBuilder(context, sslSocketFactory, trustManager, settings, application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Turns a Context and a Configuration, each fetched from its provider only when get() runs, into
 * an AnalyticsTracker, the same type that ActivityPresenterFactory and OtpViewFactory take among
 * their dependencies.
 */
package com.galraro.di.providers;

import android.content.Context;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for AnalyticsTracker built by the AnalyticsModule from the Context and
 * Configuration. Each get() calls createAnalytics again.
 */
public final class CommonServiceFactory implements Factory<AnalyticsTracker> {
  private final AnalyticsModule module;

  private final Provider<Context> provider1;

  private final Provider<Configuration> provider2;

  public CommonServiceFactory(AnalyticsModule module, Provider<Context> provider1, Provider<Configuration> provider2) {  
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
  }

  @Override
  public AnalyticsTracker get() {  
    // The Context is fetched before the Configuration. If createAnalytics returns null,
    // checkNotNull throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.createAnalytics(provider1.get(), provider2.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards straight to the constructor and adds no logic.
   */
  public static CommonServiceFactory create(AnalyticsModule module, Provider<Context> provider1, Provider<Configuration> provider2) {  
    return new CommonServiceFactory(module, provider1, provider2);
  }
}

/*
 * Provides an InterstitialAd by reading a Context from its provider and passing it to
 * AdMobModule.createAdView. get forwards to provideInterstitialAd and nothing is kept between
 * calls, so each get reads the Context and calls the module again.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Provides the ads type InterstitialAd from AdMobModule.createAdView. The only input is a Context.
 */
public final class InterstitialAdFactory implements Factory<InterstitialAd> {
    private final AdMobModule module;
    private final Provider<Context> contextProvider;

    public InterstitialAdFactory(AdMobModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public InterstitialAd provideInterstitialAd() {
        // A null ad from the module causes a NullPointerException with the message below rather
        // than a null result.
        return Preconditions.checkNotNull(module.createAdView(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static InterstitialAdFactory create(AdMobModule module, Provider<Context> contextProvider) {
        return new InterstitialAdFactory(module, contextProvider);
    }

    @Override
    public InterstitialAd get() {
        return provideInterstitialAd();
    }
}

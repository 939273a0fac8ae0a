package com.galraro.di.providers;

import android.content.Context;

import com.google.android.gms.ads.h;

/**
 * Provides the ads type h from AdMobModule.createAdView. The only input is a Context.
 */
public final class InterstitialAdFactory implements a.a.b_2<h> {
    private final AdMobModule module;
    private final javax.a.a_2<Context> contextProvider;

    public InterstitialAdFactory(AdMobModule module, javax.a.a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public h provideInterstitialAd() {
        // The Context provider is read on each call, and the result is not cached here.
        return a.a.c.a(module.createAdView(contextProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static InterstitialAdFactory create(AdMobModule module, javax.a.a_2<Context> contextProvider) {
        return new InterstitialAdFactory(module, contextProvider);
    }

    @Override
    public Object b() {
        return provideInterstitialAd();
    }
}

package com.galraro.presentation.base

import android.os.Bundle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.galraro.common.AnalyticsTracker

class InterstitialAdComponent(val interstitialAd: InterstitialAd,
                              val analytics: AnalyticsTracker) : LifecycleComponent {

    /**
     * Starts true and is cleared only by the second listener's c(), so its a() path shows the ad
     * at most until c() has run once.
     */
    private var adShown = true

    override fun onCreate(arguments: Bundle) {
        when {
            interstitialAd.a() -> {
                interstitialAd.c()
                analytics.trackInterstitialAd()
                interstitialAd.adListener = object : AdListener() {

                    override fun c() {
                        // The listener is detached before reloading, so callbacks from the new
                        // load do not reach this one.
                        interstitialAd.adListener = null
                        interstitialAd.loadAd(AdRequest.Builder().a())
                    }
                }
            }
            interstitialAd.b() -> {
                interstitialAd.adListener = object : AdListener() {

                    override fun a() {
                        if (adShown) {
                            interstitialAd.c()
                            analytics.trackInterstitialAd()
                        }
                    }

                    // Clearing the flag keeps a later a() from showing the ad again.
                    override fun c() {
                        adShown = false
                        interstitialAd.adListener = null
                        interstitialAd.loadAd(AdRequest.Builder().a())
                    }
                }
            }
        }
    }
}

package com.galraro.presentation.base

import android.os.Bundle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.galraro.common.AnalyticsTracker

class InterstitialAdComponent(val interstitialAd: InterstitialAd,
                              val analytics: AnalyticsTracker) : LifecycleComponent {

    /**
     * Starts true and is cleared only by the second listener's onAdClosed(), so its onAdLoaded()
     * path shows the ad at most until onAdClosed() has run once.
     */
    private var adShown = true

    override fun onCreate(arguments: Bundle) {
        when {
            interstitialAd.isLoaded -> {
                interstitialAd.show()
                analytics.trackInterstitialAd()
                interstitialAd.adListener = object : AdListener() {

                    override fun onAdClosed() {
                        // The listener is detached before reloading, so callbacks from the new
                        // load do not reach this one.
                        interstitialAd.adListener = null
                        interstitialAd.loadAd(AdRequest.Builder().build())
                    }
                }
            }
            interstitialAd.isLoading -> {
                interstitialAd.adListener = object : AdListener() {

                    override fun onAdLoaded() {
                        if (adShown) {
                            interstitialAd.show()
                            analytics.trackInterstitialAd()
                        }
                    }

                    // Clearing the flag keeps a later onAdLoaded() from showing the ad again.
                    override fun onAdClosed() {
                        adShown = false
                        interstitialAd.adListener = null
                        interstitialAd.loadAd(AdRequest.Builder().build())
                    }
                }
            }
        }
    }
}

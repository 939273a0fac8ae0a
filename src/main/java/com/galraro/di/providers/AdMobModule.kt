/*
 * Builds an interstitial ad for a context, setting its ad unit id only when the lookup returns a
 * non-null value.
 */
package com.galraro.di.providers

import android.content.Context
import com.google.android.gms.ads.InterstitialAd
import com.galraro.common.util.ToastUtils

class AdMobModule {

    fun createAdView(context: Context): InterstitialAd {
        val ad = InterstitialAd(context)
        ToastUtils.getString(context, "admob_ad_unit_id")?.let {
            ad.setAdUnitId(it)
        }
        return ad
    }
}

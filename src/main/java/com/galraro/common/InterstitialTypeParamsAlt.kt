/*
 * Each call writes the fixed text "Ads_Interstitial" under key "type", replacing whatever that key
 * held.
 */
package com.galraro.common

import android.os.Bundle

internal object InterstitialTypeParamsAlt : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        fillBundle(bundle)
    }

    private fun fillBundle(bundle: Bundle) = with(bundle) {
        putString("type", "Ads_Interstitial")
    }
}

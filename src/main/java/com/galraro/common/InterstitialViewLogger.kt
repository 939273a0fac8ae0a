/*
 * Calling this object logs "Viewing interstitial" at info level with tag ANALYTICS and returns
 * nothing.
 */
package com.galraro.common

import android.util.Log

internal object InterstitialViewLogger : () -> Unit {

    override fun invoke() {
        logViewingInterstitial()
    }

    private fun logViewingInterstitial() {
        Log.i("ANALYTICS", "Viewing interstitial")
    }

}

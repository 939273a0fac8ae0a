/*
 * Each call writes one info-level Logcat line, "Viewing audio ad", under tag ANALYTICS.
 */
package com.galraro.common

import android.util.Log

internal object AudioAdViewLogger : () -> Unit {

    override fun invoke() {
        logViewingAudioAd()
    }

    private fun logViewingAudioAd() {
        Log.i("ANALYTICS", "Viewing audio ad")
    }

}

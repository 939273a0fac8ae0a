/*
 * Handles the install-referrer broadcast by logging the referrer extra and storing it through
 * DeviceInfo when present. It then passes the same intent to the Google Analytics campaign
 * receiver and the Kochava receiver, so each of them can process it.
 */
package com.galraro.service.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.kochava.base.ReferralReceiver
import com.galraro.common.Logger
import com.galraro.data.device.DeviceInfo

class InstallReferrerReceiver : BroadcastReceiver(){

    companion object {
        // extras key for referrer
        const val EXTRA_REFERRER = "referrer"
    }

    override fun onReceive(context: Context, intent: Intent) {

        val referrerUrl = intent.getStringExtra(EXTRA_REFERRER)
        Logger.errorLogger.logInfo("Received referral: $referrerUrl")

        // save the referrer for later
        referrerUrl?. also {
            // This runs only when the extra is non-null. A missing referrer skips storage, but the
            // intent is still forwarded below.
            DeviceInfo(context).setReferrer(it)
        }

        // pass the intent to analytics receivers
        com.google.android.gms.analytics.CampaignTrackingReceiver().onReceive(context, intent)
        ReferralReceiver().onReceive(context, intent)
    }
}

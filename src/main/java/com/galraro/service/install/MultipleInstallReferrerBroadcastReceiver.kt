/*
 * Fans one broadcast out to every other receiver in this app's own package that is registered for
 * the install-referrer action, so several referrer handlers can run from a single registration.
 * Each match is created by reflection and called directly with the same context and intent.
 */
package com.galraro.service.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galraro.common.Logger

class MultipleInstallReferrerBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val pm = context.packageManager
        val queryIntent = Intent("com.android.vending.INSTALL_REFERRER")
        val receivers = pm.queryBroadcastReceivers(queryIntent, 0)
        for (receiverInfo in receivers) {
            val packageName = context.packageName
            // Skipping its own class name stops it from creating and calling itself without end.
            if (receiverInfo.activityInfo.packageName == packageName && receiverInfo.activityInfo.name != javaClass.name) {
                Logger.errorLogger.logWarning(receiverInfo.activityInfo.name)
                try {
                    val referrerReceiver = Class.forName(receiverInfo.activityInfo.name).newInstance() as BroadcastReceiver
                    referrerReceiver.onReceive(context, intent)
                } catch (t: Throwable) {
                    // A failure to load, construct or run one receiver is only logged, and the
                    // loop goes on to the next.
                    Logger.errorLogger.logError(t)
                }

            }
        }
    }
}

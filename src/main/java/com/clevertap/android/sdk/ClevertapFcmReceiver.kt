package com.clevertap.android.sdk

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied
import com.gd.musiccloud.mjamsmm.R
import com.galraro.presentation.initialisation.view.SplashActivity

/**
 * Simple {@code BroadcastReceiver} that opens the app or the deep link of a clicked CleverTap push notification.
 */
class ClevertapFcmReceiver: BroadcastReceiver() {

    // intent with the contents of the push notification.
    override fun onReceive(context: Context, intent: Intent) {
        // Metadata and permission failures end silently; any other Throwable, including a failed
        // startActivity or a missing launch intent, is logged and never rethrown out of onReceive.
        try {
            // Get the CleverTap instance
            val cleverTap: CleverTapAPI = CleverTapAPI.getInstance(context)

            // A broadcast without extras carries no notification, so nothing is opened or
            // reported.
            val extras: Bundle = intent.extras ?: return

            // grab the deep link
            var dl: String? = if (extras.containsKey("wzrk_dl")) extras.getString("wzrk_dl") else null

            // strip the configured app scheme so that the deep link becomes a relative path
            val scheme = context.getString(R.string.route_scheme)
            if(dl != null && dl.startsWith("$scheme://")) {
                dl = dl.substring(scheme.length + 2)
            }

            // prepare the intent to send
            val sendToIntent: Intent = when {
                // If the package has no launch intent, this returns before the extras reach the
                // CleverTap instance and before anything starts.
                dl == null -> {
                    // no deep link - open app
                    context.packageManager.getLaunchIntentForPackage(context.packageName)
                        ?: return
                }
                // Reached by links that had the configured scheme stripped, or that were already
                // relative.
                dl.startsWith("/") -> {
                    // relative to app - reuse the running task of the app if there is one
                    getTaskLaunchIntent(context).apply {
                        // A receiver context has no task of its own, so NEW_TASK is needed;
                        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target
                        // instead of stacking another.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        data = Uri.parse(dl)
                    }
                }
                else -> {
                    // link full url route
                    Intent(Intent.ACTION_VIEW, Uri.parse(dl)).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                }
            }

            // pass the notification extras to the CleverTap instance
            cleverTap.event.pushNotificationEvent(extras)
            // merge on the notification extras for access in activity#getIntent and send
            sendToIntent.putExtras(extras)
            // mark where the launch comes from
            sendToIntent.putExtra("wzrk_from", "CTPushNotificationReceiver")
            context.startActivity(sendToIntent)

            Logger.d("CTPushNotificationReceiver: handled notification: $extras")
        } catch (e: CleverTapMetaDataNotFoundException) {
            // ignore
        } catch (e: CleverTapPermissionsNotSatisfied) {
            // ignore
        } catch (e: Throwable) {
            Logger.v("CTPushNotificationReceiver: error handling notification", e)
        }
    }

    // open the splash screen if a task of this app is running, otherwise use the launch intent
    private fun getTaskLaunchIntent(context: Context): Intent {
        var launchIntent: Intent? = null
        // check if a task of this app is running
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looks at no more than 32 running tasks.
        val tasks = activityManager.getRunningTasks(32)
        if (tasks.isNotEmpty()) {
            for (task in tasks) {
                val parentActivity: ComponentName? = task.baseActivity
                if (parentActivity?.packageName == context.packageName) {
                    launchIntent = Intent(context, SplashActivity::class.java)
                    break
                }
            }
        }
        // Throws when the package has no launch intent; onReceive catches and logs that.
        return launchIntent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    companion object
}

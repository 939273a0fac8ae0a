// Stand-in for CleverTap 3.x (com.clevertap.android.sdk): the account is read from the manifest, events and the profile are kept in memory, pushes become local notifications; nothing is sent.
package com.clevertap.android.sdk

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.util.Log
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied
import java.util.Random

object Logger {
    @JvmStatic
    fun d(message: String) {
        if (CleverTapAPI.debugLevel >= CleverTapAPI.LogLevel.DEBUG.value) Log.d("CleverTap", message)
    }

    @JvmStatic
    fun v(message: String, t: Throwable) {
        if (CleverTapAPI.debugLevel >= CleverTapAPI.LogLevel.DEBUG.value) Log.v("CleverTap", message, t)
    }
}

class NotificationInfo(@JvmField val fromCleverTap: Boolean, @JvmField val shouldRender: Boolean)

class CleverTapAPI private constructor(val accountId: String, val accountToken: String) {

    class Event(val name: String, val properties: Map<String, Any?>, val time: Long = System.currentTimeMillis())

    /** The events recorded so far, oldest first. */
    val events = ArrayList<Event>()
    /** The merged user profile. */
    val profileValues = HashMap<String, Any?>()
    var pushToken: String? = null
        private set

    val event = EventHandler()
    val profile = ProfileHandler()
    val data = DataHandler()

    inner class EventHandler {
        fun push(eventName: String, eventActions: Map<String, Any?>) = record(eventName, HashMap(eventActions))

        fun push(eventName: String) = record(eventName, emptyMap())

        /** Records a click on one of this SDK's notifications; other bundles are ignored. */
        fun pushNotificationEvent(extras: Bundle) {
            if (!getNotificationInfo(extras).fromCleverTap) return
            record("Notification Clicked", extras.keySet().filter { it.startsWith("wzrk_") }.associateWith { extras.get(it) })
        }
    }

    inner class ProfileHandler {
        fun push(profile: Map<String, Any?>) = synchronized(this@CleverTapAPI) { profileValues.putAll(profile) }
    }

    inner class DataHandler {
        fun pushFcmRegistrationId(fcmId: String, register: Boolean) = synchronized(this@CleverTapAPI) {
            pushToken = if (register) fcmId else null
        }
    }

    /** A profile with another Identity starts afresh; the same one is merged. */
    @Synchronized
    fun onUserLogin(profile: Map<String, Any?>) {
        if (profile["Identity"] != profileValues["Identity"]) profileValues.clear()
        profileValues.putAll(profile)
    }

    @Synchronized
    private fun record(name: String, properties: Map<String, Any?>) {
        events.add(Event(name, properties))
        Logger.d("Queued event: $name $properties")
    }

    enum class LogLevel(val value: Int) { OFF(-1), INFO(0), DEBUG(2) }

    companion object {
        internal var debugLevel = LogLevel.INFO.value
        private var instance: CleverTapAPI? = null

        @JvmStatic
        fun setDebugLevel(level: LogLevel) {
            debugLevel = level.value
        }

        /** Needs the CLEVERTAP_ACCOUNT_ID and CLEVERTAP_TOKEN meta-data and the INTERNET and ACCESS_NETWORK_STATE permissions. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CleverTapAPI {
            instance?.let { return it }
            val app = context.applicationContext ?: context
            val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
            val id = meta?.get("CLEVERTAP_ACCOUNT_ID")?.toString()
            val token = meta?.get("CLEVERTAP_TOKEN")?.toString()
            if (id.isNullOrEmpty() || token.isNullOrEmpty()) throw CleverTapMetaDataNotFoundException("Account ID or token not found in the manifest")
            for (permission in listOf("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE")) {
                if (app.packageManager.checkPermission(permission, app.packageName) != PackageManager.PERMISSION_GRANTED) {
                    throw CleverTapPermissionsNotSatisfied("Permission required: $permission")
                }
            }
            return CleverTapAPI(id, token).also { instance = it }
        }

        @JvmStatic
        fun getNotificationInfo(extras: Bundle?): NotificationInfo {
            val fromCleverTap = extras?.containsKey("wzrk_pn") == true
            return NotificationInfo(fromCleverTap, fromCleverTap && extras!!.containsKey("nm"))
        }

        @JvmStatic
        fun createNotificationChannel(context: Context, channelId: String, channelName: CharSequence, channelDescription: String,
                                      importance: Int, showBadge: Boolean) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            try {
                val channel = NotificationChannel(channelId, channelName, importance)
                channel.description = channelDescription
                channel.setShowBadge(showBadge)
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            } catch (t: Throwable) {
                Logger.v("Failure creating Notification Channel", t)
            }
        }

        /** Shows a push of this SDK ("nt" title, "nm" message, "wzrk_dl" deep link, "wzrk_cid" channel); a click opens the link or the app. */
        @JvmStatic
        fun createNotification(context: Context, extras: Bundle) {
            if (!getNotificationInfo(extras).shouldRender) return
            val title = extras.getString("nt") ?: context.applicationInfo.loadLabel(context.packageManager).toString()
            val link = extras.getString("wzrk_dl")
            val open = (if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link))
                        else context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return)
                .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val id = Random().nextInt()
            val notification = NotificationCompat.Builder(context, extras.getString("wzrk_cid") ?: "")
                .setContentTitle(title)
                .setContentText(extras.getString("nm"))
                .setSmallIcon(context.applicationInfo.icon)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build()
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, notification)
        }
    }
}

/** Records "App Launched" once per process when the first activity of the app resumes, and notification clicks that open an activity. */
object ActivityLifecycleCallback {
    private var launched = false

    @JvmStatic
    @Synchronized
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val extras = activity.intent?.extras ?: return
                instanceOrNull(activity)?.event?.pushNotificationEvent(extras)
            }

            override fun onActivityResumed(activity: Activity) {
                if (launched) return
                launched = true
                instanceOrNull(activity)?.event?.push("App Launched")
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun instanceOrNull(context: Context): CleverTapAPI? = try {
        CleverTapAPI.getInstance(context)
    } catch (e: Exception) {
        Logger.d("CleverTap is not set up: ${e.message}")
        null
    }
}

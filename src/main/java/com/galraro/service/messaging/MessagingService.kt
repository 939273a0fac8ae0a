/*
 * Turns incoming Firebase data messages into notifications. CleverTap payloads are rendered by the
 * CleverTap SDK, and all other messages are built here from their title, message and action
 * fields. Each notification gets the next ID kept in encrypted preferences, so successive
 * notifications stack instead of replacing each other. Tapping one opens the app with the action
 * as the intent data, and reuses the landing screen when a task of this app is running.
 */
package com.galraro.service.messaging

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import com.clevertap.android.sdk.CleverTapAPI
import com.gd.musiccloud.mjamsmm.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.ToastUtils
import com.galraro.data.EncryptedPreferences
import com.galraro.presentation.main.view.LandingActivity
import org.jetbrains.anko.activityManager
import org.jetbrains.anko.notificationManager

class MessagingService : FirebaseMessagingService() {

    companion object {
        private const val MESSAGE_TITLE = "title"
        private const val MESSAGE_TEXT = "message"
        private const val MESSAGE_ACTION = "action"
        private const val LAST_NOTIFICATION_ID = "notification_id"
        private const val FIRST_NOTIFICATION_ID = 10
    }

    /**
     * This per-package store holds the next notification ID across service instances.
     */
    private val sharedPreferences by lazy {
        EncryptedPreferences(this, "${packageName}_notifications")
    }

    lateinit var analytics: AnalyticsTracker

    override fun onCreate() {
        analytics = AnalyticsTracker(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        remoteMessage?.let { message ->
            val data = message.data
            // A message with an empty data map produces no notification.
            if (!data.isEmpty()) {
                // CleverTap's check reads a Bundle, so the map is copied into one first.
                val extras = Bundle()
                for ((key, value) in data) {
                    extras.putString(key, value)
                }

                if (CleverTapAPI.getNotificationInfo(extras).fromCleverTap) {
                    CleverTapAPI.createNotification(applicationContext, extras)
                } else {
                    showNotification(data)
                }
            }
        }
    }

    private fun getLaunchIntent(): Intent {
        var intent: Intent? = null

        // Looks at up to 32 running tasks. If any of them has a base activity from this package,
        // the landing activity is reused with CLEAR_TOP instead of the launcher intent.
        val taskInfos = activityManager.getRunningTasks(32)
        if (taskInfos.isNotEmpty()) {
            for (task in taskInfos) {
                val top = task.baseActivity
                if (top?.packageName == packageName) {
                    intent = Intent(this, LandingActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    break
                }
            }
        }

        if (intent == null) {
            // This throws if the package has no launch intent.
            intent = packageManager.getLaunchIntentForPackage(packageName)!!
        }

        return intent
    }

    private fun showNotification(data: Map<String, String>) {
        val action = data[MESSAGE_ACTION]
        val text = data[MESSAGE_TEXT]
        val title = data[MESSAGE_TITLE]

        // A message without text is dropped, with no tracking and no notification. A missing title
        // falls back to the app name.
        if (text != null) {
            analytics.trackFcmReceived(action)

            // With no action, actionIntent is null and the notification gets no content intent.
            val actionIntent = action?.let {
                PendingIntent.getActivity(this, 0,
                        getLaunchIntent().setData(Uri.parse(it)),
                        0)
            }

            val notification = ToastUtils.createNotification(this) {
                setContentTitle(title ?: getString(R.string.app_name))
                setContentText(text)
                setSmallIcon(R.mipmap.ic_notification)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                setContentIntent(actionIntent)
                setAutoCancel(true)
            }

            // Example: with nothing stored, the notification is posted as 10 and 11 is saved. When
            // the next ID would reach Int.MAX_VALUE, it wraps back to FIRST_NOTIFICATION_ID.
            val lastId = sharedPreferences.getValue<Int>(LAST_NOTIFICATION_ID) ?: FIRST_NOTIFICATION_ID

            notificationManager.notify(lastId, notification)
            var newId = lastId + 1
            if (newId == Int.MAX_VALUE) {
                newId = FIRST_NOTIFICATION_ID
            }

            sharedPreferences.putValue(LAST_NOTIFICATION_ID, newId)
        }
    }

}

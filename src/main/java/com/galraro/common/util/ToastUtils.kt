package com.galraro.common.util

import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v4.app.NotificationCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import kotlin.reflect.KClass

/**
 * The context helpers in one object, for callers that name them through it.
 */
object ToastUtils {
    /**
     * Always uses the short duration.
     */
    fun showToast(context: Context, messageRes: Int) = context.showToast(messageRes, Toast.LENGTH_SHORT)

    fun show(context: Context, init: AlertDialog.Builder.() -> Unit): AlertDialog = context.showAlertDialog(init)

    fun showAlert(context: Context, init: AlertDialog.Builder.() -> Unit): AlertDialog = context.showAlertDialog(init)

    /**
     * Starts an activity, the same as startActivity below.
     */
    fun show(context: Context, cls: KClass<out Activity>, withAnimation: Boolean = true, init: Intent.() -> Unit = {}) =
            context.startActivity(cls, withAnimation, init)

    fun startActivity(context: Context, cls: KClass<out Activity>, withAnimation: Boolean = true, init: Intent.() -> Unit = {}) =
            context.startActivity(cls, withAnimation, init)

    fun sendServiceIntent(context: Context, cls: KClass<out Service>, init: Intent.() -> Unit = {}) = context.startService(cls, init)

    /**
     * Fully qualified because the bare name would resolve to this member and call itself.
     */
    fun routeUri(context: Context, uri: Uri?) = com.galraro.common.util.routeUri(context, uri)

    fun share(context: Context, subject: String, link: String) = context.shareText(subject, link)

    /**
     * This and the next three all read the same string resource by name.
     */
    fun getString(context: Context, name: String): String? = context.getStringByName(name)

    fun getConfigString(context: Context, name: String): String? = context.getStringByName(name)

    fun getStringResourceByName(context: Context, name: String): String? = context.getStringByName(name)

    fun getTranslatedText(context: Context, name: String): String? = context.getStringByName(name)

    /**
     * Fully qualified so it calls the top-level function, not this member.
     */
    fun updateLocale(context: Context, language: String): Context = com.galraro.common.util.updateLocale(context, language)

    /**
     * Fully qualified so it calls the top-level function, not this member.
     */
    fun getScreenWidth(context: Context): Int = com.galraro.common.util.getScreenWidth(context)

    fun statusBarHeight(context: Context): Int = context.getStatusBarHeight()

    fun actionBarHeight(context: Context): Int = context.getActionBarHeight()

    /**
     * Fully qualified so it calls the top-level function, not this member.
     */
    fun inflate(context: Context, layoutRes: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
            com.galraro.common.util.inflate(context, layoutRes, parent, attachToRoot)

    /** A notification on the app's channel, built by init. */
    fun createNotification(context: Context, init: NotificationCompat.Builder.() -> Unit): Notification =
            NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID).apply(init).build()

    /**
     * The request code is the action's hash, so each action keeps its own pending intent rather
     * than FLAG_UPDATE_CURRENT overwriting one shared intent.
     */
    fun getActionPendingIntent(context: Context, action: String): PendingIntent = actionPendingIntent(context, action)

    /** The media notification's tap: opens the app, as the widget's tap does; the music plays on. */
    fun getStopPendingIntent(context: Context): PendingIntent = openAppPendingIntent(context)

    /** The app icon as a bitmap, or null when it is no bitmap resource. */
    fun getLargeIcon(context: Context): Bitmap? = BitmapFactory.decodeResource(context.resources, context.applicationInfo.icon)

    /** The channel TunedApplication creates at start. */
    private const val NOTIFICATION_CHANNEL_ID = ""
}

// Stand-in for Anko commons (org.jetbrains.anko): the extension members the app calls.
package org.jetbrains.anko

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

val Context.activityManager: ActivityManager get() = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
val Context.alarmManager: AlarmManager get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager
val Context.connectivityManager: ConnectivityManager get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
val Context.inputMethodManager: InputMethodManager get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
val Context.notificationManager: NotificationManager get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
val Context.telephonyManager: TelephonyManager get() = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [f] now when called on the main thread, else posts it there. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() === Looper.myLooper()) f() else mainHandler.post { f() }
}

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener(l)

var ImageView.imageResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setImageResource(v)

var ImageView.imageBitmap: Bitmap?
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setImageBitmap(v)

/** Appends [text] with each of [spans] set over it. */
fun SpannableStringBuilder.append(text: CharSequence, vararg spans: Any): SpannableStringBuilder {
    val start = length
    append(text)
    spans.forEach { setSpan(it, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
    return this
}

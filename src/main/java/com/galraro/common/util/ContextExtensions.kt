package com.galraro.common.util

import android.app.Activity
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.galraro.service.music.MusicPlayerServiceImpl
import java.io.Serializable
import java.util.Locale
import kotlin.reflect.KClass

// Activities

/** Starts the activity with the intent built by init; without animation the switch is instant. */
fun Context.startActivity(cls: KClass<out Activity>, withAnimation: Boolean = true, init: Intent.() -> Unit = {}) {
    // init runs before the flag below is added, so a non-activity caller always gets NEW_TASK.
    val intent = Intent(this, cls.java).apply(init)
    // Starting an activity from a non-activity context needs a new task.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    // This must follow startActivity to replace the coming transition; ids of 0 mean no animation.
    if (!withAnimation && this is Activity) overridePendingTransition(0, 0)
}

/**
 * Always animates; use the KClass form to turn animation off.
 */
inline fun <reified T : Activity> Context.startActivity(noinline init: Intent.() -> Unit = {}) = startActivity(T::class, true, init)

/**
 * Renamed on the JVM because it would otherwise have the same signature as the extension above.
 */
@JvmName("startActivityWith")
fun startActivity(context: Context, cls: KClass<out Activity>, withAnimation: Boolean = true, init: Intent.() -> Unit = {}) =
        context.startActivity(cls, withAnimation, init)

fun Context.start(cls: KClass<out Activity>, init: Intent.() -> Unit = {}) = startActivity(cls, true, init)

fun Context.openActivity(cls: KClass<out Activity>, init: Intent.() -> Unit = {}) = startActivity(cls, true, init)

fun Context.launchActivity(cls: KClass<out Activity>, init: Intent.() -> Unit = {}) = startActivity(cls, true, init)

fun Activity.navigate(cls: KClass<out Activity>, init: Intent.() -> Unit = {}) = startActivity(cls, true, init)

/**
 * No NEW_TASK flag here: the receiver is always an activity, and results need one.
 */
fun Activity.navigateForResult(cls: KClass<out Activity>, requestCode: Int, init: Intent.() -> Unit = {}) =
        startActivityForResult(Intent(this, cls.java).apply(init), requestCode)

fun startActivityForResult(activity: Activity, cls: KClass<out Activity>, requestCode: Int, init: Intent.() -> Unit = {}) =
        activity.navigateForResult(cls, requestCode, init)

fun Activity.closeActivity() = finish()

fun Activity.finishActivity() = finish()

fun Activity.finishScreen() = finish()

/** Cross-fades from this screen to the one just started. */
fun applyTransition(activity: Activity) = activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

/** One intent per installed activity that handles the action, each built by init. */
fun Context.getActivityIntents(action: String, init: Intent.() -> Unit = {}): List<Intent> =
        packageManager.queryIntentActivities(Intent(action), 0).map {
            // Explicit class names make each intent reach only that one activity.
            Intent(action).setClassName(it.activityInfo.packageName, it.activityInfo.name).apply(init)
        }

/** Opens the screen a link names: albums, songs, artists, playlists, stations or profiles, then the id. */
fun routeUri(context: Context, uri: Uri?) {
    // With a non-http scheme the host counts as the first segment. A host of "albums" with the
    // path "12" therefore routes like a web path of albums/12. A null uri gives no segments.
    val segments = (if (uri?.scheme?.startsWith("http") == false) listOfNotNull(uri.host) else emptyList()) +
            (uri?.pathSegments ?: emptyList())
    // Links that do not end in a numeric id open nothing.
    val id = segments.lastOrNull()?.toIntOrNull() ?: return
    // The segment before the id picks the screen. Unknown kinds, and links with only an id, are
    // ignored.
    when (segments.getOrNull(segments.size - 2)) {
        "albums" -> context.startActivity(com.galraro.presentation.album.view.AlbumActivity::class) { putExtraPairs("album_id_key" to id) }
        "songs" -> context.startActivity(com.galraro.presentation.album.view.AlbumActivity::class) { putExtraPairs("song_id_key" to id) }
        "artists" -> context.startActivity(com.galraro.presentation.artist.view.ArtistActivity::class) { putExtraPairs("artist_id_key" to id) }
        "playlists" -> context.startActivity(com.galraro.presentation.playlist.view.PlaylistActivity::class) { putExtraPairs("playlist_id_key" to id) }
        "stations" -> context.startActivity(com.galraro.presentation.station.view.StationActivity::class) { putExtraPairs("station_id_key" to id) }
        "profiles" -> context.startActivity(com.galraro.presentation.profile.view.ProfileActivity::class) { putExtraPairs("profile_id_key" to id) }
    }
}

/** Views the link in whatever app handles it, then runs callback. */
fun Context.openUri(uri: Uri, callback: (() -> Unit)? = null) {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // As in startActivity, a non-activity context needs a new task.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    // Runs right after the start request, not when the viewer closes.
    callback?.invoke()
}

fun Context.openUrl(url: Uri) = openUri(url)

/**
 * Renamed on the JVM so it does not clash with the extension form.
 */
@JvmName("openUrlWith")
fun openUrl(context: Context, url: Uri) = context.openUri(url)

/** Offers the text and link to any app that shares plain text. */
fun Context.shareText(text: String, link: String) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, text)
            .putExtra(Intent.EXTRA_TEXT, "$text $link")
    // The chooser intent is the one started, so the new-task flag goes on it.
    startActivity(Intent.createChooser(intent, text).apply { if (this@shareText !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
}

// Services

fun Context.startService(cls: KClass<out Service>, init: Intent.() -> Unit = {}) {
    startService(Intent(this, cls.java).apply(init))
}

fun Context.launchService(cls: KClass<out Service>, init: Intent.() -> Unit = {}) = startService(cls, init)

fun sendIntent(context: Context, cls: KClass<out Service>, init: Intent.() -> Unit = {}) = context.startService(cls, init)

fun Context.bindService(cls: KClass<out Service>, connection: ServiceConnection, flags: Int): Boolean =
        bindService(Intent(this, cls.java), connection, flags)

fun Context.bindToService(cls: KClass<out Service>, connection: ServiceConnection, flags: Int) = bindService(cls, connection, flags)

/** Opens the app as its launcher icon would. */
fun openAppPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(context, 0, context.packageManager.getLaunchIntentForPackage(context.packageName)!!,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

/** Sends the action to the music player service; one pending intent per action. */
fun actionPendingIntent(context: Context, action: String): PendingIntent =
        PendingIntent.getService(context, action.hashCode(), Intent(context, MusicPlayerServiceImpl::class.java).setAction(action),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

// Messages and dialogs

fun Context.showToast(messageRes: Int, duration: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, messageRes, duration).show()

fun Context.showToast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, message, duration).show()

fun Context.toast(msgKey: Int) = showToast(msgKey)

fun Context.toast(message: CharSequence) = showToast(message)

/**
 * Unlike showToast, this one uses the long duration.
 */
fun Context.show(messageRes: Int) = showToast(messageRes, Toast.LENGTH_LONG)

/** Builds the dialog with init without showing it. */
fun Context.buildAlertDialog(init: AlertDialog.Builder.() -> Unit): AlertDialog = AlertDialog.Builder(this).apply(init).create()

/**
 * Already showing when returned, so the caller can dismiss it.
 */
fun Context.showAlertDialog(init: AlertDialog.Builder.() -> Unit): AlertDialog = buildAlertDialog(init).apply { show() }

/**
 * Renamed on the JVM so it does not clash with the extension form.
 */
@JvmName("showAlertDialogWith")
fun showAlertDialog(context: Context, init: AlertDialog.Builder.() -> Unit): AlertDialog = context.showAlertDialog(init)

fun Context.showDialog(init: AlertDialog.Builder.() -> Unit): AlertDialog = showAlertDialog(init)

fun Context.showSortDialog(init: AlertDialog.Builder.() -> Unit): AlertDialog = showAlertDialog(init)

// Resources, sizes and language

/** The string resource of that name, or null when there is none. */
fun Context.getStringByName(name: String): String? =
        resources.getIdentifier(name, "string", packageName).takeIf { it != 0 }?.let { getString(it) }

/**
 * getIdentifier returns 0 when no resource has that name, which maps to null.
 */
fun getDrawable(context: Context, name: String): Drawable? =
        context.resources.getIdentifier(name, "drawable", context.packageName).takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }

/**
 * Read from the platform's own dimen; 0 when the platform does not define it.
 */
fun Context.getStatusBarHeight(): Int =
        resources.getIdentifier("status_bar_height", "dimen", "android").takeIf { it != 0 }?.let { resources.getDimensionPixelSize(it) } ?: 0

fun Context.getActionBarHeight(): Int {
    val value = TypedValue()
    // 0 when the theme defines no action bar size.
    return if (theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
        TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
    } else 0
}

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

/** Side of a square image that fits the screen. */
fun Context.getImageSize(): Int = resources.displayMetrics.let { minOf(it.widthPixels, it.heightPixels) }

/**
 * With attachToRoot true, the returned view is the parent, not the inflated layout.
 */
fun inflate(context: Context, layoutRes: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(context).inflate(layoutRes, parent, attachToRoot)

fun inflate(parent: ViewGroup, layoutRes: Int, attachToRoot: Boolean = false): View = inflate(parent.context, layoutRes, parent, attachToRoot)

/** Switches the app's resources and default locale to the language code, e.g. "in" or "en". */
fun Context.setLanguage(language: String) {
    val locale = Locale(language)
    // The default locale is set too, so formatting done outside resources follows the language.
    Locale.setDefault(locale)
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    // Updates these Resources in place; views already inflated keep their old text.
    resources.updateConfiguration(configuration, resources.displayMetrics)
}

/**
 * Renamed on the JVM so it does not clash with the extension form.
 */
@JvmName("setLanguageWith")
fun setLanguage(context: Context, language: String) = context.setLanguage(language)

fun setLocale(context: Context, language: String) = context.setLanguage(language)

fun Context.applyLanguage(language: String) = setLanguage(language)

/**
 * Returns the same context, changed in place, not a new one.
 */
fun updateLocale(context: Context, language: String): Context = context.apply { setLanguage(language) }

// Extras

/** Puts each value under its key with the type it has; null removes the key. */
fun Intent.putExtraPairs(vararg pairs: Pair<String, Any?>): Intent {
    val extras = Bundle().putPairs(*pairs)
    // putExtras would keep an extra already on the intent, so null keys are removed from the
    // intent as well.
    pairs.filter { it.second == null }.forEach { removeExtra(it.first) }
    return putExtras(extras)
}

fun Bundle.putPairs(vararg pairs: Pair<String, Any?>): Bundle {
    // Order matters. String and the boxed numbers are also Serializable, and an object that is
    // both Parcelable and Serializable is stored as Parcelable. Any other type throws.
    pairs.forEach { (key, value) ->
        when (value) {
            // Removes any value already in this bundle under the key.
            null -> remove(key)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is Parcelable -> putParcelable(key, value)
            is Serializable -> putSerializable(key, value)
            else -> throw IllegalArgumentException("Unsupported extra type for $key: ${value.javaClass}")
        }
    }
    return this
}

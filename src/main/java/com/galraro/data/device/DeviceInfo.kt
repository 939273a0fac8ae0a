package com.galraro.data.device

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.galraro.common.CommonUtils
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.device.model.Device
import com.galraro.data.storage.DeviceStore
import org.jetbrains.anko.connectivityManager
import org.jetbrains.anko.telephonyManager
import java.net.URLEncoder
import java.util.Date
import java.util.GregorianCalendar
import java.util.UUID
import java.util.concurrent.TimeUnit

class DeviceInfo(private val context: Context) : DeviceStore {

    companion object {
        private const val DevicePlatform = "Android"
    }

    enum class Theme(val value: String) {
        EVERCOSS("EVERCOSS"),
        NONE("NONE")
    }

    private val token: String
    private val preferences = EncryptedPreferencesFactory(context).openPreferences("_device")

    private val deviceId: String

    /**
     * Both ids are created once and persisted, so they stay the same across launches until the
     * "_device" preferences are cleared.
     */
    init {
        val uid = preferences.getValue<String>("unique_id")
        if (uid == null) {
            deviceId = UUID.randomUUID().toString()
            preferences.putValue("unique_id", deviceId)
        } else {
            deviceId = uid
        }

        val compToken = preferences.getValue<String>("token")
        if (compToken == null) {
            token = UUID.randomUUID().toString()
            preferences.putValue("token", token)
        } else {
            token = compToken
        }
    }

    override fun getDeviceId(): String = deviceId

    override fun getDevice(): Device {
            // The model name is URL-encoded before use, so spaces become "+" in both the name and
            // the normalized value.
            val deviceName = URLEncoder.encode(Build.MODEL, "utf-8")
            val cal = GregorianCalendar()
            val tz = cal.timeZone
            var milliDiff = tz.rawOffset
            if (tz.inDaylightTime(Date())) {
                // Adds the DST shift only while daylight time is in effect now, so the value
                // changes across transitions.
                milliDiff += tz.dstSavings
            }
            // Whole hours only, truncated toward zero: an offset of +5:30 gives 5, and -3:30 gives
            // -3.
            val hourDiff = TimeUnit.HOURS.convert(milliDiff.toLong(), TimeUnit.MILLISECONDS).toInt()

            return Device(deviceName,
                deviceId,
                token,
                CommonUtils.normalize(deviceName),
                DevicePlatform,
                Build.VERSION.RELEASE,
                "3.0.11",
                context.resources.configuration.locale.country,
                context.resources.configuration.locale.language,
                Build.MANUFACTURER,
                hourDiff,
                context.telephonyManager.networkOperatorName,
                Build.BRAND,
                preferences.getValue("referrer")
            )
        }

    override fun getTheme(): Theme {
            val theme = preferences.getValue<String>("theme") ?: Theme.NONE.value
            // valueOf throws if the stored string matches no Theme constant; a missing value falls
            // back to NONE.
            return Theme.valueOf(theme)
        }
    override fun setTheme(theme: Theme) {
            preferences.putValue("theme", theme.value)
        }

    fun setReferrer(referrer: String) {
        preferences.putValue("referrer", referrer)

    }

    override fun isConnected(): Boolean {
        // True only when an active network exists and is connected; a null network gives false.
        val info = context.connectivityManager.activeNetworkInfo
        return info?.isConnected ?: false
    }

    override fun isPushEnabled(): Boolean {
            // Checks the Wi-Fi network only, so a mobile-data connection gives false.
            val info = context.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            return info?.isConnected ?: false
        }

    /**
     * True when any build property matches one of these generic or emulator patterns.
     */
    override fun isOnline(): Boolean = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT

    /**
     * Returns the stored "likes_count" value and stores it incremented by one.
     */
    override val likesCount: Int get() {
        // Starts at 0 when nothing is stored; each call returns the old value, so calls return 0,
        // 1, 2 and so on.
        val count = preferences.getValue<Int>("likes_count") ?: 0
        preferences.putValue("likes_count", count + 1)
        return count
    }
}

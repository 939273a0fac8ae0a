package com.galraro.push

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.galraro.data.device.DeviceInfo
import com.galraro.player.Playing
import com.galraro.service.install.MultipleInstallReferrerBroadcastReceiver
import com.gd.musiccloud.mjamsmm.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** As the country-3 build, which reports the first full song to the Cashtree CPE agent. */
class ReceiversTest : Playing() {

    override val applicationId = 3

    @Test
    fun installReferrerIsStoredAndHandedToAnalytics() {
        val intent = Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=push_test")
        // Play delivers the referrer to the first matching receiver of the package, which fans it out.
        MultipleInstallReferrerBroadcastReceiver().onReceive(app, intent)
        assertEquals("utm_source=push_test", DeviceInfo(app).getDevice().referrer)
        assertEquals("utm_source=push_test", app.getSharedPreferences("gaInstallData", Context.MODE_PRIVATE).getString("referrer", null))
    }

    private val cpePrefs get() = app.getSharedPreferences("SharedPrefKey", Context.MODE_MULTI_PROCESS)

    @Test
    fun theFirstFullSongsConversionKeptOfflineIsResentWhenNetworkReturns() {
        // The build-3 app streams over Wi-Fi only, until the user allows mobile data.
        wifi(true)
        playAlbum()
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val online = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // The song plays to its end: the build-3 app reports its first full song to the CPE agent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        until { cpePrefs.getString("LastReqMerchantId", null) == app.getString(R.string.cashtree_merchant_id) }
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor { true }
        assertTrue(cpePrefs.getBoolean("LastReqShouldCheck", false))
        assertFalse(ShadowLog.getLogsForTag("NetworkChange").any { it.msg == "Recall complete" })

        connectivity.setActiveNetworkInfo(online)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor { ShadowLog.getLogsForTag("NetworkChange").any { it.msg == "Recall complete" } }
        assertFalse(cpePrefs.getBoolean("LastReqShouldCheck", true))
        assertEquals(app.getString(R.string.cashtree_ad_id), cpePrefs.getString("LastReqAdId", null))
    }
}

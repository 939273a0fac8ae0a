package com.galraro.push

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.ad.tracking.cpe.agent.ADTrackingAgent
import com.galraro.BackendTest
import com.galraro.data.device.DeviceInfo
import com.galraro.service.install.MultipleInstallReferrerBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class ReceiversTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication()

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
    fun requestKeptOfflineIsResentWhenNetworkReturns() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val online = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        ADTrackingAgent.sendConversion(app, "merchant-7", "ad-9", false)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor { true }
        assertTrue(cpePrefs.getBoolean("LastReqShouldCheck", false))
        assertFalse(ShadowLog.getLogsForTag("NetworkChange").any { it.msg == "Recall complete" })

        connectivity.setActiveNetworkInfo(online)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor { ShadowLog.getLogsForTag("NetworkChange").any { it.msg == "Recall complete" } }
        assertFalse(cpePrefs.getBoolean("LastReqShouldCheck", true))
        assertEquals("merchant-7", cpePrefs.getString("LastReqMerchantId", null))
        assertEquals("ad-9", cpePrefs.getString("LastReqAdId", null))
    }
}

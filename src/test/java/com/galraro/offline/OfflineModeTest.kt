package com.galraro.offline

import android.widget.Button
import com.galraro.BackendTest
import com.galraro.browse.signIn
import com.galraro.presentation.dialog.AdSceneDialog
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class OfflineModeTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun goingOfflineSendsTheNextStartToMyDownloads() {
        server.offlineRights = true
        try {
            signIn()
            val downloads = launch<MyDownloadsActivity>()
            val button = downloads.findViewById<Button>(R.id.buttonOffline)
            assertEquals(app.getString(R.string.go_offline_button), button.text)
            button.performClick()
            assertEquals(app.getString(R.string.go_online_button), button.text)
            val splash = launch<SplashActivity>()
            assertEquals(MyDownloadsActivity::class.java.name, nextStarted(splash).component!!.className)
        } finally {
            server.offlineRights = false
        }
    }

    @Test
    fun goingOfflineWithoutTheRightShowsTheUpsell() {
        signIn()
        val downloads = launch<MyDownloadsActivity>()
        val button = downloads.findViewById<Button>(R.id.buttonOffline)
        button.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is AdSceneDialog)
        assertEquals(app.getString(R.string.go_offline_button), button.text)
    }
}

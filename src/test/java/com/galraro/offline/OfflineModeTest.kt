package com.galraro.offline

import android.support.v7.app.AlertDialog
import android.widget.Button
import android.widget.TextView
import com.galraro.BackendTest
import com.galraro.browse.signIn
import com.galraro.presentation.dialog.AdSceneDialog
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Going offline and back online from My Downloads, with and without the offline right.
 */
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
            // While offline, the splash screen sends the user straight to My Downloads.
            assertEquals(MyDownloadsActivity::class.java.name, nextStarted(splash).component!!.className)
        } finally {
            server.offlineRights = false
        }
    }

    /**
     * The offline period is one day from going offline (UserManager sets OfflineMaximumDuration so). The clock
     * OfflineSyncInteractor reads is Robolectric's, so the test moves it on.
     */
    @Test
    @Config(instrumentedPackages = ["com.galraro.adapter"])
    fun offlinePeriodRunningOutForcesTheUserOnline() {
        server.offlineRights = true
        try {
            signIn()
            // Built by hand rather than launched so the test can pause and resume the same screen.
            val screen = Robolectric.buildActivity(MyDownloadsActivity::class.java).setup()
            val button = screen.get().findViewById<Button>(R.id.buttonOffline)
            button.performClick()
            // 23 hours is still inside the one-day period: resuming shows no dialog.
            ShadowSystemClock.advanceBy(Duration.ofHours(23))
            // The period is checked again when the screen resumes.
            screen.pause().resume()
            assertNull(ShadowDialog.getLatestDialog())

            // Reaching exactly 24 hours counts as run out.
            ShadowSystemClock.advanceBy(Duration.ofHours(1))
            screen.pause().resume()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(app.getString(R.string.force_online_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { button.text.toString() == app.getString(R.string.go_offline_button) }
            // Confirming puts the user back online and restarts from the splash screen.
            assertEquals(SplashActivity::class.java.name, nextStarted(screen.get()).component!!.className)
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
        // The upsell leaves the user online.
        assertEquals(app.getString(R.string.go_offline_button), button.text)
    }
}

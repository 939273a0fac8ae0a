package com.galraro.push

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.ClevertapFcmReceiver
import com.galraro.BackendTest
import com.galraro.browse.signIn
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.playlist.view.PlaylistActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tap on a CleverTap push: the notification's click broadcast delivered to the receiver. */
class ClevertapFcmReceiverTest : BackendTest() {

    /**
     * A getter, so every use reads the application of the test that is currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Fires the receiver with the extras a CleverTap push carries, adding wzrk_dl only when a link
     * is given, and returns the activity it started.
     */
    private fun tap(link: String?): Intent {
        val intent = Intent().putExtra("wzrk_pn", "true").putExtra("wzrk_id", "campaign_1").putExtra("nm", "Hello")
        link?.let { intent.putExtra("wzrk_dl", it) }
        ClevertapFcmReceiver().onReceive(app, intent)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun tapWithoutLinkOpensAppAndIsRecorded() {
        val started = tap(null)
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
        assertNull(started.data)
        assertEquals("CTPushNotificationReceiver", started.getStringExtra("wzrk_from"))
        val clicked = CleverTapAPI.getInstance(app).events.last()
        assertEquals("Notification Clicked", clicked.name)
        assertEquals("campaign_1", clicked.properties["wzrk_id"])
    }

    /** An app link opens the launcher screen, app running or not, which routes on to the linked screen. */
    @Test
    fun appLinkOpensSplashWithPathAndWebLinkOpensBrowser() {
        // Signed in, Splash goes on to Landing and from there to the linked playlist.
        signIn()
        for (running in listOf(false, true)) {
            // A task based on SplashActivity makes the app look as if it is already running; the
            // outcome must be the same either way.
            if (running) shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(
                    ActivityManager.RunningTaskInfo().apply { baseActivity = ComponentName(app, SplashActivity::class.java) }))
            val inApp = tap("mjamsmm://playlists/500")
            assertEquals(SplashActivity::class.java.name, inApp.component!!.className)
            assertEquals(Uri.parse("/playlists/500"), inApp.data)
            val playlist = nextStarted(launch<LandingActivity>(nextStarted(launch<SplashActivity>(inApp))))
            assertEquals(PlaylistActivity::class.java.name, playlist.component!!.className)
            assertEquals(500, playlist.getIntExtra("playlist_id_key", 0))
        }
        // A web link is not routed through Splash; it is opened with ACTION_VIEW on the full URL.
        val web = tap("https://example.org/offer")
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(Uri.parse("https://example.org/offer"), web.data)
    }
}

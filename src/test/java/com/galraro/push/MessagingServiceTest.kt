package com.galraro.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galraro.BackendTest
import com.galraro.browse.signIn
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.service.messaging.MessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MessagingServiceTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Each pair becomes an intent extra, the way a data message reaches the messaging service.
     */
    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "sender")
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        // The intent is delivered as a single start command with start id 1.
        Robolectric.buildService(MessagingService::class.java, intent).create().startCommand(0, 1)
    }

    private fun Notification.opens(): Intent = shadowOf(contentIntent).savedIntent

    /** Tapped at cold start, the notification opens the launcher screen, which routes on to its link. */
    @Test
    fun messagePostsNotificationLinkingToItsAction() {
        signIn()
        deliver("title" to "New album", "message" to "Listen now", "action" to "mjamsmm://albums/11")
        // This message has no title or action, yet it still posts a notification. Only a message
        // without text posts nothing.
        deliver("message" to "Second")
        // Notification ids are expected to start at 10 and rise by one for each message: 10 for
        // the first, 11 for the second.
        val first = notifications.getNotification(10)
        assertEquals("New album", first.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Listen now", first.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(Uri.parse("mjamsmm://albums/11"), first.opens().data)
        assertEquals("Second", notifications.getNotification(11).extras.getString(Notification.EXTRA_TEXT))
        assertEquals(SplashActivity::class.java.name, first.opens().component!!.className)
        // This follows the cold-start chain: the splash screen starts the landing screen, which
        // starts the album screen with id 11 taken from the link.
        val landing = nextStarted(launch<SplashActivity>(first.opens()))
        val album = nextStarted(launch<LandingActivity>(landing))
        assertEquals(AlbumActivity::class.java.name, album.component!!.className)
        assertEquals(11, album.getIntExtra("album_id_key", 0))
    }

    @Test
    fun cleverTapPayloadIsShownByCleverTap() {
        // For this payload, the text is expected from "nm" and the link from "wzrk_dl". A single
        // notification must be shown, not a second one from the app.
        deliver("wzrk_pn" to "true", "nt" to "Offer", "nm" to "Half price", "wzrk_dl" to "https://example.org/offer")
        val shown = notifications.allNotifications.single()
        assertEquals("Half price", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(Uri.parse("https://example.org/offer"), shown.opens().data)
    }

    @Test
    fun messageWithoutTextShowsNothing() {
        deliver("title" to "Silent", "action" to "mjamsmm://station/1")
        // A message with no data at all must also show nothing.
        deliver()
        assertTrue(notifications.allNotifications.isEmpty())
    }
}

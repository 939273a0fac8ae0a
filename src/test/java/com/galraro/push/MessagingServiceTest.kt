package com.galraro.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galraro.BackendTest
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

    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "sender")
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        Robolectric.buildService(MessagingService::class.java, intent).create().startCommand(0, 1)
    }

    private fun Notification.opens(): Intent = shadowOf(contentIntent).savedIntent

    @Test
    fun messagePostsNotificationLinkingToItsAction() {
        deliver("title" to "New station", "message" to "Listen now", "action" to "mjamsmm://station/2")
        deliver("message" to "Second")
        val first = notifications.getNotification(10)
        assertEquals("New station", first.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Listen now", first.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(Uri.parse("mjamsmm://station/2"), first.opens().data)
        assertEquals("Second", notifications.getNotification(11).extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun cleverTapPayloadIsShownByCleverTap() {
        deliver("wzrk_pn" to "true", "nt" to "Offer", "nm" to "Half price", "wzrk_dl" to "https://example.org/offer")
        val shown = notifications.allNotifications.single()
        assertEquals("Half price", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(Uri.parse("https://example.org/offer"), shown.opens().data)
    }

    @Test
    fun messageWithoutTextShowsNothing() {
        deliver("title" to "Silent", "action" to "mjamsmm://station/1")
        deliver()
        assertTrue(notifications.allNotifications.isEmpty())
    }
}

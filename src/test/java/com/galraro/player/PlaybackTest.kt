/*
 * Drives the app as a listener without premium through real screens, a media button broadcast and
 * the session's transport controls, then checks what the session, its notification and the started
 * intents report. Each step waits on the reported playback state, with media ids written as the
 * collection id, a slash and the track id. The skip test reads service.getPosition() as the count
 * of skips left and expects it to fall by one per skip until next is refused.
 */
package com.galraro.player

import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaButtonReceiver
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.player.view.PlayerSettingActivity
import com.galraro.presentation.station.view.StationActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A free listener: stations play with limited skips; albums do not play. */
class PlaybackTest : Playing() {

    /**
     * false here, so the tests below expect the skip limit and the refused album.
     */
    override val premium = false

    private fun playStationFromItsScreen() {
        val activity = launch<StationActivity>(Intent(app, StationActivity::class.java).putExtra("station_id_key", 1))
        // The play button may not be in the layout yet on a freshly launched screen, so the click
        // waits until findViewById returns it.
        until { activity.findViewById<View>(R.id.playStation) != null }
        activity.findViewById<View>(R.id.playStation).performClick()
        // Station 1 plays its artists' tracks, the server's first being 1001.
        waitForState(PlaybackStateCompat.STATE_PLAYING, "1/1001")
    }

    @Test
    fun aStationPlaysFromItsScreenOnTheSessionAndNotification() {
        playStationFromItsScreen()
        val metadata = session.controller.metadata
        assertEquals("First Light", metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
        assertEquals(187_000L, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("First Light", shadowOf(notification).contentTitle.toString())
        // A station's notification carries like, pause and next; the playlist test expects
        // previous where like stands here.
        assertEquals(listOf("like", "pause", "next"), notification.actions.map { it.title.toString() })
        // A tap opens the app, and the music plays on.
        notification.contentIntent.send()
        // The content intent starts SplashActivity, and settle() lets the looper run before
        // playback is checked again.
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        settle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.controller.playbackState.state)
        // Off Wi-Fi, with streaming over mobile data switched off, the next track is refused.
        launch<PlayerSettingActivity>().findViewById<View>(R.id.swAllowMobileData).performClick()
        transport().onSkipToNext()
        waitForState(PlaybackStateCompat.STATE_ERROR)
        assertEquals(app.getString(R.string.playback_error_streaming_disabled), session.controller.playbackState.errorMessage.toString())
    }

    @Test
    fun mediaButtonsPauseAndSkipWithinTheStationsSkipLimit() {
        playStationFromItsScreen()
        // The pause key reaches the app through MediaButtonReceiver, as the system delivers it.
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonReceiver::class.java)
                .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)))
        waitForState(PlaybackStateCompat.STATE_PAUSED)
        transport().onPlay()
        waitForState(PlaybackStateCompat.STATE_PLAYING, "1/1001")
        // A station only goes forward: seeking is refused.
        transport().onSeekTo(600)
        settle()
        assertTrue(session.controller.playbackState.position < 600)

        var skipsLeft = service.getPosition()
        assertEquals(true, skipsLeft > 0)
        transport().onSkipToNext()
        waitForState(PlaybackStateCompat.STATE_PLAYING, "1/1002")
        assertEquals(skipsLeft - 1, service.getPosition())

        // With the skips used up, next is refused and the upsell is asked for.
        while (service.getPosition() > 0) {
            skipsLeft = service.getPosition()
            transport().onSkipToNext()
            until { service.getPosition() == skipsLeft - 1 }
            waitForState(PlaybackStateCompat.STATE_PLAYING)
        }
        transport().onSkipToNext()
        waitForState(PlaybackStateCompat.STATE_ERROR)
        assertEquals(PlaybackStateCompat.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED, session.controller.playbackState.errorCode)
    }

    @Test
    fun aFreeListenerCannotPlayAnAlbum() {
        val album = launch<AlbumActivity>(Intent(app, AlbumActivity::class.java).putExtra("album_id_key", 10))
        until { album.findViewById<TextView>(R.id.albumName).text.toString() == "Testing Ground" }
        album.findViewById<View>(R.id.buttonPlayAlbum).performClick()
        until { ShadowToast.getTextOfLatestToast() == album.getString(R.string.feature_not_available_message) }
        settle()
        // playbackState is null if nothing ever played, and takeIf turns any state other than
        // STATE_PLAYING into null too, so a missing state or STATE_ERROR both pass and only
        // playing fails.
        assertEquals(null, session.controller.playbackState?.state?.takeIf { it == PlaybackStateCompat.STATE_PLAYING })
    }
}

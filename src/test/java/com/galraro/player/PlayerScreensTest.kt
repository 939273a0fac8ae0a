/*
 * Exercises the player's screens around a playing session: the queue screen, the settings screen
 * and its sleep timer, the home-screen widget, and the expandable player sheet on album and
 * station screens. Most tests start playback through playAlbum or playStation, then act on views
 * and check the session controller, the service's queue, the intents a screen starts or the
 * server's JSON. longSongs gives ShadowMediaPlayer a 60,000 ms length for every track, which the
 * sheet tests need and the stakkar test relies on to reach the next item after 60 s of looper
 * time.
 */
package com.galraro.player

import android.app.Activity
import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.dialog.AdSceneDialog
import com.galraro.presentation.dialog.RatingDialog
import com.galraro.presentation.dialog.StakkarDialog
import com.galraro.presentation.otp.view.SubscribeActivity
import com.galraro.presentation.player.view.ExpandedPlayerContentView
import com.galraro.presentation.player.view.PlayerQueueActivity
import com.galraro.presentation.player.view.PlayerSettingActivity
import com.galraro.presentation.player.view.PlayerView
import com.galraro.presentation.station.view.StationActivity
import com.galraro.presentation.track.DragDropTrackAdapter
import com.galraro.presentation.widget.PlayerWidget
import com.gd.musiccloud.mjamsmm.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

class PlayerScreensTest : Playing() {

    @Test
    fun theQueueListsReordersRemovesAndJumps() {
        playAlbum()
        val queue = launch<PlayerQueueActivity>()
        val list = queue.findViewById<RecyclerView>(R.id.rvTracks)
        // Read before the drag, so the three-row list is in place when view holders are looked up
        // by position.
        row(list, "Third Time")
        // The adapter's own touch callback: drag the first row below the second, then swipe the last away.
        val touch = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
                .get((list.adapter as DragDropTrackAdapter).itemTouchHelper) as ItemTouchHelper.Callback
        val first = list.findViewHolderForAdapterPosition(0)!!
        touch.onMove(list, first, list.findViewHolderForAdapterPosition(1)!!)
        touch.clearView(list, first)
        // Moving position 0 onto 1 swaps the first two tracks: 1001, 1002, 1003 becomes 1002,
        // 1001, 1003, and the queue holds that order once clearView returns.
        assertEquals(listOf(1002, 1001, 1003), service.getQueue().map { it.id })
        // Position 2 is now Third Time (1003), so the swipe leaves 1002, 1001.
        touch.onSwiped(list.findViewHolderForAdapterPosition(2)!!, ItemTouchHelper.START)
        assertEquals(listOf(1002, 1001), service.getQueue().map { it.id })
        // The service queue changes first; the adapter count is polled separately until the list
        // shows two rows.
        until { list.adapter!!.itemCount == 2 }

        row(list, "Second Wind").performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING, "10/1002")
        until { row(list, "Second Wind").isSelected }
        // Seeking moves the track on; the paused state carries the new position.
        transport().onSeekTo(600)
        settle()
        transport().onPause()
        waitForState(PlaybackStateCompat.STATE_PAUSED)
        // With an album the seek is applied: the paused position is at least 600 ms, where the
        // station test expects it to stay below.
        assertTrue(session.controller.playbackState.position >= 600)
        // The paused track loses its playing mark.
        until { !row(list, "Second Wind").isSelected }
    }

    @Test
    fun settingsAreReadBackAndTheSleepTimerPausesThePlayer() {
        val first = launch<PlayerSettingActivity>()
        val mobile = first.findViewById<CompoundButton>(R.id.swAllowMobileData)
        val autoplay = first.findViewById<CompoundButton>(R.id.swAutoplaySimilar)
        val wasMobile = mobile.isChecked
        val wasAutoplay = autoplay.isChecked
        mobile.performClick()
        autoplay.performClick()
        // A second instance reads the switches back from the stored settings, so each check
        // expects the opposite of what the first showed; a mobile switch first checked must now be
        // unchecked.
        val second = launch<PlayerSettingActivity>()
        assertEquals(!wasMobile, second.findViewById<CompoundButton>(R.id.swAllowMobileData).isChecked)
        assertEquals(!wasAutoplay, second.findViewById<CompoundButton>(R.id.swAutoplaySimilar).isChecked)

        second.findViewById<View>(R.id.llRowSleepAfter).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks item 1 of the sleep options; item 0 is OFF, as the second dialog below uses.
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        until { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The pending alarm wraps an intent with action action_pause; its firing is not driven
        // here.
        assertEquals("action_pause", shadowOf(alarm.operation).savedIntent.action)
        // Either prefix is accepted, so the check holds whether or not the countdown has moved on
        // once before it is read.
        until { second.findViewById<TextView>(R.id.textViewSleepStatus).text.startsWith("14:") || second.findViewById<TextView>(R.id.textViewSleepStatus).text.startsWith("15:") }

        // Choosing OFF later drops the pending pause and stops the countdown.
        second.findViewById<View>(R.id.llRowSleepAfter).performClick()
        val off = ShadowDialog.getLatestDialog() as AlertDialog
        off.listView.performItemClick(null, 0, 0)
        off.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // idle runs the main looper's pending tasks, so the cancellation is done before the alarm
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(alarms.scheduledAlarms.none { shadowOf(it.operation).savedIntent.action == "action_pause" })
        // Another 2.5 s of looper time lets the status row refresh to the OFF label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(second.getString(R.string.sleep_timer_options_off), second.findViewById<TextView>(R.id.textViewSleepStatus).text.toString())
    }

    @Test
    fun theWidgetShowsThePlayingSongAndItsButtonsReachTheService() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget binds a PlayerWidget with the widget_player layout and returns the id used
        // to fetch its current view each time.
        val id = widgets.createWidget(PlayerWidget::class.java, R.layout.widget_player)
        // Starts unrated: the rating test may have left its like on the track.
        app.applicationComponent.getStationService().getVote(1, 1001).blockingGet()
        playStation(1, "1/1001")
        // Each update redraws the widget into a new view. The harness relays the session's metadata to
        // its controller only between looper runs, so the widget is asked to redraw after that.
        until { PlayerWidget.requestUpdate(app); widgets.getViewFor(id).findViewById<TextView>(R.id.widgetTitle).text.toString() == "First Light" }
        // The like is voted on the server and shown, and a second tap takes it back.
        fun liked() = serverGetOrNull("stations/1/tracks")?.asJsonArray?.any { it.asJsonObject["Track"].asJsonObject["Id"].asInt == 1001 && it.asJsonObject["Vote"].asString == "Liked" } == true
        // createdFromResId names the drawable the like button was last set to, which tells the
        // plain thumb from the highlighted one.
        fun likeIcon() = shadowOf(widgets.getViewFor(id).findViewById<ImageView>(R.id.likeButton).drawable).createdFromResId
        widgets.getViewFor(id).findViewById<View>(R.id.likeButton).performClick()
        until { PlayerWidget.requestUpdate(app); likeIcon() == R.drawable.ic_thumb_up_solid_highlighted }
        // liked() looks for track 1001 in station 1's tracks with Vote Liked, and is false when
        // the server returns nothing.
        assertTrue(liked())
        widgets.getViewFor(id).findViewById<View>(R.id.likeButton).performClick()
        until { PlayerWidget.requestUpdate(app); likeIcon() == R.drawable.ic_thumb_up_solid }
        assertFalse(liked())
        // While playing, the play button pauses; the skip button then starts track 1002 playing.
        widgets.getViewFor(id).findViewById<View>(R.id.playButton).performClick()
        waitForState(PlaybackStateCompat.STATE_PAUSED)
        widgets.getViewFor(id).findViewById<View>(R.id.skipButton).performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING, "1/1002")
        until { PlayerWidget.requestUpdate(app); widgets.getViewFor(id).findViewById<TextView>(R.id.widgetTitle).text.toString() == "Second Wind" }
    }

    /** The player sheet of a screen, expanded by a tap as the user opens it. */
    private fun expandSheet(screen: Activity): ExpandedPlayerContentView {
        var sheet: PlayerView? = null
        // ?: binds tighter than >, so a missing sheet counts as height 0 and the wait goes on; the
        // sheet is clicked only once it is laid out with height above 0.
        until { sheet = screen.window.decorView.findViewWithType(); sheet?.height ?: 0 > 0 }
        sheet!!.performClick()
        var expanded: ExpandedPlayerContentView? = null
        // Each poll advances the main looper by 100 ms, moving the animation on; it ends when the
        // expanded view is found with alpha 1, fully shown.
        until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); expanded = sheet!!.findViewWithType(); expanded?.alpha == 1f }
        return expanded!!
    }

    /** Songs of a minute, which outlast the sheet's animation. */
    private fun longSongs() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }

    /**
     * longSongs runs first so the tracks outlast the animation; the station screen is returned so
     * tests can read the intents it starts.
     */
    private fun playStation(id: Int, mediaId: String): StationActivity {
        longSongs()
        val station = launch<StationActivity>(Intent(app, StationActivity::class.java).putExtra("station_id_key", id))
        until { station.findViewById<View>(R.id.playStation) != null }
        station.findViewById<View>(R.id.playStation).performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING, mediaId)
        return station
    }

    @Test
    fun theSheetShowsTheSongStarsItShowsLyricsSharesAndSetsRepeatAndShuffle() {
        longSongs()
        val album = playAlbum()
        val sheet = expandSheet(album)
        // A collection offers repeat and shuffle where a station offers like and dislike, and its queue.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), listOf(R.id.buttonRepeat, R.id.buttonShuffle, R.id.like, R.id.dislike).map { sheet.findViewById<View>(it).visibility })
        sheet.findViewById<View>(R.id.buttonQueue).performClick()
        assertEquals(PlayerQueueActivity::class.java.name, nextStarted(album).component!!.className)
        assertEquals("First Light", sheet.findViewById<TextView>(R.id.songName).text.toString())
        assertEquals("Testing Ground", sheet.findViewById<TextView>(R.id.playerTitle).text.toString())

        // starred() asks the server for track 1001's IsInCollection on every call, so it reflects
        // each toggle.
        fun starred() = serverGet("tracks/1001/context").asJsonObject["IsInCollection"].asBoolean
        sheet.findViewById<View>(R.id.playerStar).performClick()
        until { ShadowToast.getTextOfLatestToast() == album.getString(R.string.starred_song_added_message) }
        assertEquals(true, starred())
        sheet.findViewById<View>(R.id.playerStar).performClick()
        until { !starred() }

        sheet.findViewById<View>(R.id.btLyric).performClick()
        val lyrics = sheet.findViewById<RecyclerView>(R.id.rvLyric)
        row(lyrics, "First light")
        row(lyrics, "on the testing ground")
        // A timed line without a fraction is skipped, not the whole lyric.
        row(lyrics, "past the skipped line")

        sheet.findViewById<View>(R.id.playerShareStation).performClick()
        val share = nextStarted(album).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The expected text is the album share title with the album name, then a space and the
        // album's link.
        assertEquals(album.getString(R.string.share_album_title, "Testing Ground") + " https://mjamsmm.example/albums/10", share.getStringExtra(Intent.EXTRA_TEXT))

        sheet.findViewById<View>(R.id.buttonRepeat).performClick()
        until { session.controller.repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL }
        sheet.findViewById<View>(R.id.buttonShuffle).performClick()
        until { session.controller.shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL }
    }

    /** Skips are kept for an hour in the app's store, which outlives a test: the ones used here go. */
    @After
    fun forgetSkips() {
        // blockingGet holds the teardown until the call finishes, so the next test starts after
        // it.
        app.applicationComponent.getLibraryStore().getItemCount(Long.MAX_VALUE).blockingGet()
    }

    @Test
    fun theSheetAsksForARatingOnTheFourthLikeAndOffersTheUpgradeWhenSkipsRunOut() {
        val station = playStation(1, "1/1001")
        val sheet = expandSheet(station)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), listOf(R.id.buttonRepeat, R.id.buttonShuffle, R.id.like, R.id.dislike).map { sheet.findViewById<View>(it).visibility })
        val like = sheet.findViewById<View>(R.id.like)
        fun rating() = session.controller.metadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING)
        // Each tap waits for the sheet to take in the new rating (the looper run after the relay).
        fun tapLike(rated: () -> Boolean) = like.performClick().also { until(rated); waitFor { true } }
        // it runs 0 to 3: the first three rounds like and take the like back, the fourth only
        // likes, so there are four likes in seven taps and the dialog must be showing after the
        // last.
        repeat(4) {
            tapLike { rating().isThumbUp }
            if (it < 3) tapLike { !rating().isRated }
        }
        val rate = ShadowDialog.getLatestDialog() as RatingDialog
        rate.findViewById<View>(R.id.buttonLoveIt).performClick()
        // Love it opens a market: URI built from the app's package name.
        assertEquals("market://details?id=${app.packageName}", nextStarted(station).dataString)
        rate.dismiss()

        // Skips are spent through the sheet's own next button, each awaited until the count drops
        // by one and playback has resumed.
        while (service.getPosition() > 0) {
            val skipsLeft = service.getPosition()
            sheet.findViewById<View>(R.id.skipNext).performClick()
            until { service.getPosition() == skipsLeft - 1 && session.controller.playbackState.state == PlaybackStateCompat.STATE_PLAYING }
        }
        sheet.findViewById<View>(R.id.skipNext).performClick()
        // At 0 skips the sheet shows an AdSceneDialog instead of skipping; its upgrade button
        // starts SubscribeActivity.
        until { ShadowDialog.getLatestDialog() is AdSceneDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonUpgrade).performClick()
        assertEquals(SubscribeActivity::class.java.name, nextStarted(station).component!!.className)
    }

    @Test
    fun aStationTrackCarryingAStakkarIsPrecededByItsBanner() {
        val station = playStation(2, "2/1101")
        // Nothing the station carries stands before its first track: no stakkar, and no ad fills.
        assertEquals(null, ShadowDialog.getLatestDialog())
        // 60 s of looper time is the full length longSongs gives each track, so the first track
        // ends and the player reaches media id 7/7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        waitForState(PlaybackStateCompat.STATE_PLAYING, "7/7")
        var dialog: StakkarDialog? = null
        until { dialog = ShadowDialog.getLatestDialog() as? StakkarDialog; dialog?.isShowing == true }
        assertEquals("Alice", dialog!!.findViewById<TextView>(R.id.publisherName).text.toString())
        val banner = dialog!!.findViewById<View>(R.id.bannerImage)
        assertEquals(View.VISIBLE, banner.visibility)
        banner.performClick()
        assertEquals("https://mjamsmm.example/offers/7", nextStarted(station).dataString)
        dialog!!.findViewById<View>(R.id.buttonClose).performClick()
        // Closing the dialog lets the station go on to its next track, 1102.
        waitForState(PlaybackStateCompat.STATE_PLAYING, "2/1102")
    }
}

/**
 * Returns the first view of type T in a depth-first walk that starts at the receiver itself, or
 * null; descendants builds that walk lazily, so firstOrNull stops at the first match, and reified
 * T lets the is check run at run time.
 */
private inline fun <reified T : View> View.findViewWithType(): T? = descendants(this).firstOrNull { it is T } as T?

private fun descendants(v: View): Sequence<View> = sequenceOf(v) +
        (if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { descendants(v.getChildAt(it)) } else emptySequence())

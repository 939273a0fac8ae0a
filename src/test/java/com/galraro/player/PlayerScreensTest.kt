package com.galraro.player

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.player.view.PlayerQueueActivity
import com.galraro.presentation.player.view.PlayerSettingActivity
import com.galraro.presentation.track.DragDropTrackAdapter
import com.galraro.presentation.widget.PlayerWidget
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PlayerScreensTest : Playing() {

    private fun playAlbum() {
        val album = launch<AlbumActivity>(Intent(app, AlbumActivity::class.java).putExtra("album_id_key", 10))
        row(album.findViewById(R.id.recyclerViewTracks), "First Light").performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING, "10/1001")
    }

    @Test
    fun theQueueListsReordersRemovesAndJumps() {
        playAlbum()
        val queue = launch<PlayerQueueActivity>()
        val list = queue.findViewById<RecyclerView>(R.id.rvTracks)
        row(list, "Third Time")
        // The adapter's own touch callback: drag the first row below the second, then swipe the last away.
        val touch = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
                .get((list.adapter as DragDropTrackAdapter).itemTouchHelper) as ItemTouchHelper.Callback
        val first = list.findViewHolderForAdapterPosition(0)!!
        touch.onMove(list, first, list.findViewHolderForAdapterPosition(1)!!)
        touch.clearView(list, first)
        assertEquals(listOf(1002, 1001, 1003), service.getQueue().map { it.id })
        touch.onSwiped(list.findViewHolderForAdapterPosition(2)!!, ItemTouchHelper.START)
        assertEquals(listOf(1002, 1001), service.getQueue().map { it.id })
        until { list.adapter!!.itemCount == 2 }

        row(list, "Second Wind").performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING, "10/1002")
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
        val second = launch<PlayerSettingActivity>()
        assertEquals(!wasMobile, second.findViewById<CompoundButton>(R.id.swAllowMobileData).isChecked)
        assertEquals(!wasAutoplay, second.findViewById<CompoundButton>(R.id.swAutoplaySimilar).isChecked)

        second.findViewById<View>(R.id.llRowSleepAfter).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        until { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals("action_pause", shadowOf(alarm.operation).savedIntent.action)
        until { second.findViewById<TextView>(R.id.textViewSleepStatus).text.startsWith("14:") || second.findViewById<TextView>(R.id.textViewSleepStatus).text.startsWith("15:") }
    }

    @Test
    fun theWidgetShowsThePlayingSongAndItsButtonsReachTheService() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(PlayerWidget::class.java, R.layout.widget_player)
        playAlbum()
        // Each update redraws the widget into a new view. The harness relays the session's metadata to
        // its controller only between looper runs, so the widget is asked to redraw after that.
        until { PlayerWidget.requestUpdate(app); widgets.getViewFor(id).findViewById<TextView>(R.id.widgetTitle).text.toString() == "First Light" }
        widgets.getViewFor(id).findViewById<View>(R.id.playButton).performClick()
        waitForState(PlaybackStateCompat.STATE_PAUSED)
        widgets.getViewFor(id).findViewById<View>(R.id.skipButton).performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING, "10/1002")
        until { PlayerWidget.requestUpdate(app); widgets.getViewFor(id).findViewById<TextView>(R.id.widgetTitle).text.toString() == "Second Wind" }
    }
}

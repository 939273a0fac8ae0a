/*
 * Robolectric tests for the alarm feature: the list and edit screens, the ringing and dismiss
 * receivers, and rescheduling after boot, all against the test backend. Scheduled alarms are found
 * in the shadow AlarmManager by the alarm_id_key extra of their PendingIntent, so assertions check
 * what the app handed to the system. Intents between the two screens are written to a parcel and
 * read back, so only what survives parceling reaches the other side. Asynchronous work is awaited
 * with waitFor rather than assumed done.
 */
package com.galraro.offline

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Vibrator
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.Switch
import android.widget.TimePicker
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.browse.signIn
import com.galraro.data.alarm.model.Alarm
import com.galraro.presentation.alarm.view.AlarmActivity
import com.galraro.presentation.alarm.view.AlarmTrackAdapter
import com.galraro.presentation.alarm.view.EditAlarmActivity
import com.galraro.service.alarm.AlarmReceiver
import com.galraro.service.alarm.DismissAlarmReceiver
import com.galraro.service.appstatus.BootCompleteReceiver
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL
import java.sql.Time
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AlarmTest : BackendTest() {

    /**
     * These are getters, so each use reads the current application and its shadow services.
     */
    private val app get() = RuntimeEnvironment.getApplication() as TunedApplication
    private val alarmManager get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val store get() = app.applicationComponent.getLibraryStore()

    /**
     * Returns the first alarm whose intent carries this id, or null; an intent without the extra
     * reads as 0.
     */
    private fun scheduledFor(id: Int): ShadowAlarmManager.ScheduledAlarm? = alarmManager.scheduledAlarms.firstOrNull {
        shadowOf(it.operation).savedIntent.getIntExtra("alarm_id_key", 0) == id
    }

    /**
     * The hour of the day in the default time zone, from 0 to 23.
     */
    private fun hourOf(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.HOUR_OF_DAY)

    /** The intent as Android hands it from one activity to another: written to a parcel and read back. */
    private fun parcelled(intent: Intent): Intent {
        // The read position is reset to 0 after writing; otherwise readParcelable would start at
        // the end.
        val parcel = Parcel.obtain().apply { writeParcelable(intent, 0); setDataPosition(0) }
        // The parcel is recycled once read, and the returned intent is a fresh copy.
        return parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!.also { parcel.recycle() }
    }

    /** Opens EditAlarmActivity as the list does, sets the time (and whatever else [onEdit] does), saves, and hands the result back to the list, both parcelled. */
    private fun editOnScreen(list: AlarmActivity, hour: Int, onEdit: (EditAlarmActivity) -> Unit = {}): Alarm {
        val started = nextStarted(list)
        // The edit screen gets the parcelled copy of the intent the list started, not the original
        // object.
        val edit = Robolectric.buildActivity(EditAlarmActivity::class.java, parcelled(started)).setup().get()
        edit.findViewById<TimePicker>(R.id.alarmTimePicker).hour = hour
        onEdit(edit)
        edit.findViewById<Button>(R.id.buttonSave).performClick()
        val result = shadowOf(edit)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val delivered = parcelled(result.resultIntent)
        // Delivers the result to the list against the intent it started, as onActivityResult
        // would.
        shadowOf(list).receiveResult(started, result.resultCode, delivered)
        // The saved alarm as the list receives it under alarm_key.
        return delivered.getParcelableExtra("alarm_key")!!
    }

    @Test
    fun alarmAddedEditedAndSwitchedOffOnTheScreens() {
        signIn()
        // One liked track gives the song list a second row after the built-in ringtone, and the
        // edit below picks that row at position 1.
        app.applicationComponent.getLyricsService().likeTrack(1001).blockingGet()
        val list = launch<AlarmActivity>()
        list.findViewById<Button>(R.id.buttonAddAlarm).performClick()
        val added = editOnScreen(list, 7)
        // Scheduling happens asynchronously, so the test waits before reading the trigger time.
        waitFor { scheduledFor(added.id) != null }
        assertEquals(7, hourOf(scheduledFor(added.id)!!.triggerAtTime))
        waitFor { store.getAlarms().blockingGet().any { it.id == added.id && it.timeHours == 7 } }

        // Edit it: the stored alarm keeps its id and takes the new time and song.
        val rows = list.findViewById<RecyclerView>(R.id.recyclerViewAlarms)
        waitFor { rows.childCount > 0 }
        // The newest alarm is taken to be the last row.
        rows.getChildAt(rows.childCount - 1).performClick()
        val edited = editOnScreen(list, 9) { edit ->
            val songs = edit.findViewById<RecyclerView>(R.id.recyclerViewNewAlarm)
            waitFor { (songs.adapter as AlarmTrackAdapter).tracks.size > 1 && songs.findViewHolderForAdapterPosition(1) != null }
            songs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        }
        assertEquals(added.id, edited.id)
        // Picking a liked song replaces the Default_Ringtone sample.
        assertTrue(edited.sampleFile != "Default_Ringtone")
        waitFor { scheduledFor(added.id)?.let { hourOf(it.triggerAtTime) } == 9 }
        waitFor { store.getAlarms().blockingGet().single { it.id == added.id }.timeHours == 9 }

        // Switch it off: it is cancelled and stored off.
        rows.getChildAt(rows.childCount - 1).findViewById<Switch>(R.id.alarmSwitch).performClick()
        waitFor { scheduledFor(added.id) == null }
        waitFor { !store.getAlarms().blockingGet().single { it.id == added.id }.isSwitchedOn }

        // And on again: it is stored and scheduled with the edited song.
        rows.getChildAt(rows.childCount - 1).findViewById<Switch>(R.id.alarmSwitch).performClick()
        waitFor { scheduledFor(added.id) != null }
        // The rearmed alarm carries the edited song in its song_file_key extra.
        assertEquals(edited.sampleFile, shadowOf(scheduledFor(added.id)!!.operation).savedIntent.getStringExtra("song_file_key"))
        assertEquals(edited.sampleFile, store.getAlarms().blockingGet().single { it.id == added.id }.sampleFile)
    }

    /** A small screen, so the song list (the user's liked tracks) takes two pages. */
    @Test
    @Config(qualifiers = "h300dp")
    fun songFromTheNextPageIsPickedAndItsSampleDownloadedAndRung() {
        signIn()
        val liked = listOf(1001, 1002, 1003, 1101, 1102, 1201)
        liked.forEach { app.applicationComponent.getLyricsService().likeTrack(it).blockingGet() }
        val list = launch<AlarmActivity>()
        list.findViewById<Button>(R.id.buttonAddAlarm).performClick()
        var picked = ""
        val alarm = editOnScreen(list, 6) { edit ->
            val songs = edit.findViewById<RecyclerView>(R.id.recyclerViewNewAlarm)
            val adapter = songs.adapter as AlarmTrackAdapter
            // Seven rows in all: the ringtone plus six liked tracks; the wait also requires
            // loading to have finished.
            waitFor { adapter.tracks.size > liked.size && !adapter.showLoading }
            // The built-in ringtone first, then every liked track once, over both pages.
            assertEquals(listOf(-1) + liked, adapter.tracks.map { it.id }.let { it.take(1) + it.drop(1).sorted() })
            waitFor { songs.findViewHolderForAdapterPosition(liked.size) != null }
            // Position 6, which is liked.size, is the last of the seven rows.
            songs.findViewHolderForAdapterPosition(liked.size)!!.itemView.performClick()
            // The track's name becomes the sample file name, as the next assertion and the file
            // path both check.
            picked = adapter.tracks[liked.size].name
        }
        assertEquals(picked, alarm.sampleFile)
        // Samples are kept as alarms/<name> under the app's files directory.
        val sample = File(app.filesDir, "alarms/$picked")
        val served = URL(alarm.ringToneUrl).readBytes()
        // Waits until the file holds exactly the bytes the ring tone URL serves.
        waitFor { sample.exists() && sample.readBytes().contentEquals(served) }

        // The receiver, fired with the scheduled intent, rings the downloaded sample.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        waitFor { scheduledFor(alarm.id) != null }
        // Fires the very intent that was scheduled, as the system would at trigger time.
        app.sendBroadcast(shadowOf(scheduledFor(alarm.id)!!.operation).savedIntent)
        waitFor { AlarmReceiver.player != null }
        // The static player is expected to play the downloaded file.
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(sample)), shadowOf(AlarmReceiver.player!!).dataSource)
        app.sendBroadcast(Intent(app, DismissAlarmReceiver::class.java))
        // Dismissing leaves AlarmReceiver.player null.
        waitFor { AlarmReceiver.player == null }
    }

    @Test
    fun receiverRingsAndRearmsThenDismissStops() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // 6 h 45 min is 21,600,000 + 2,700,000 = 24,300,000 ms.
        val time = TimeUnit.HOURS.toMillis(6) + TimeUnit.MINUTES.toMillis(45)
        // Sent straight to the receiver with id 42 and the default ringtone; no stored alarm is
        // involved.
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java)
                .putExtra("alarm_id_key", 42).putExtra("alarm_time_millis_key", time).putExtra("song_file_key", "Default_Ringtone"))
        waitFor { scheduledFor(42) != null }
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertNotNull(notifications.getNotification(42))
        val next = Calendar.getInstance().apply { timeInMillis = scheduledFor(42)!!.triggerAtTime }
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        // The alarm is rearmed for the same time on the next day, 6:45 tomorrow.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR))
        assertEquals(6, next.get(Calendar.HOUR_OF_DAY))
        assertEquals(45, next.get(Calendar.MINUTE))
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        // Ringing also starts the vibrator.
        assertTrue(vibrator.isVibrating)

        // Another alarm ringing over this one releases this one's looping player.
        val first = AlarmReceiver.player!!
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java)
                .putExtra("alarm_id_key", 43).putExtra("alarm_time_millis_key", time).putExtra("song_file_key", "Default_Ringtone"))
        waitFor { scheduledFor(43) != null }
        // END is the shadow player's state once the player is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)

        // A single dismiss removes the notification, stops the vibrator and clears the player; no
        // notification for 43 remains either.
        app.sendBroadcast(Intent(app, DismissAlarmReceiver::class.java))
        waitFor { notifications.getNotification(42) == null }
        assertNull(notifications.getNotification(43))
        assertFalse(vibrator.isVibrating)
        assertNull(AlarmReceiver.player)
    }

    @Test
    fun bootReschedulesStoredAlarmsThatAreOn() {
        // The two alarms differ in id, time and last argument; only 7001, whose last argument is
        // true, should be rescheduled.
        val on = Alarm(7001, Time(TimeUnit.HOURS.toMillis(8)), "Ring Ring - Default Ringtone", "", "Default_Ringtone", true)
        val off = Alarm(7002, Time(TimeUnit.HOURS.toMillis(9)), "Ring Ring - Default Ringtone", "", "Default_Ringtone", false)
        store.saveAlarm(on).blockingGet()
        store.saveAlarm(off).blockingGet()
        // onReceive is called directly rather than through a broadcast.
        BootCompleteReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { scheduledFor(7001) != null }
        assertEquals(8, hourOf(scheduledFor(7001)!!.triggerAtTime))
        // The switched-off alarm stays unscheduled.
        assertNull(scheduledFor(7002))
    }
}

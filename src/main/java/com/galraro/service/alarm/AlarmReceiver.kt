/*
 * Handles an alarm broadcast: it posts a high-priority alarm notification, plays the chosen sound
 * in a loop on the alarm stream, vibrates on API 26 and above, shows a toast, and then re-arms the
 * same alarm for the next day. The player, the vibrator and the ids of posted notifications live
 * in the companion object because each broadcast gets a new receiver instance. Tapping the
 * notification sends a broadcast to DismissAlarmReceiver, which reads that same shared state to
 * silence and clear the alarm.
 */
package com.galraro.service.alarm

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v4.app.NotificationCompat
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.showToast
import org.jetbrains.anko.alarmManager
import org.jetbrains.anko.notificationManager
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // From API 26 a channel is required, and its sound is set to null so the channel does not
        // play a tone alongside the MediaPlayer.
        val playerAlarmBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(NOTIFICATION_CHANNEL, "Harbor Tunes Alarms", NotificationManager.IMPORTANCE_DEFAULT)
            channel.setSound(null, null)
            context.notificationManager.createNotificationChannel(channel)
            NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
        } else {
            NotificationCompat.Builder(context)
        }
        playerAlarmBuilder.setContentTitle(context.getString(R.string.alarm_notification_title))
                .setContentText(context.getString(R.string.alarm_notification_description))
                .setSmallIcon(R.mipmap.ic_notification)
                .setDefaults(0)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                .setCategory(Notification.CATEGORY_ALARM)

        // These extras are written by scheduleAlarm and BootCompleteReceiver; if they are missing,
        // the id is 0 and the time is 0L.
        val alarmId = intent.getIntExtra("alarm_id_key", 0)
        val alarmTimeMillis = intent.getLongExtra("alarm_time_millis_key", 0L)
        val fileName = intent.getStringExtra("song_file_key")
        // The system default alarm sound is used for the marker name or when the file under
        // filesDir/alarms does not exist; a null name builds a path ending in "null" and goes
        // through the same existence check.
        val alarmUri =
            if (fileName == "Default_Ringtone") {
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)

            } else {
                val file = File(context.filesDir.toString() + "/alarms/" + fileName)
                if (file.exists()) {
                    Uri.fromFile(file)
                } else {
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                }
            }
        // Only one player is kept, so any player from an earlier ring is released before it is
        // replaced.
        player?.release()
        try {
            player = MediaPlayer()
            player?.setDataSource(context, alarmUri)
            player?.isLooping = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player?.setAudioAttributes(AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_ALARM)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build())
            } else {
                @Suppress("DEPRECATION")
                player?.setAudioStreamType(AudioManager.STREAM_ALARM)
            }
        } catch (e: Exception) {
            player = null
        }
        val dismissIntent = Intent(context, DismissAlarmReceiver::class.java)
        // Using alarmId as the request code gives each alarm its own dismiss PendingIntent.
        playerAlarmBuilder.setContentIntent(PendingIntent.getBroadcast(context, alarmId, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT))
        val notification: Notification = playerAlarmBuilder.build()
        // Plain assignment replaces any flags that build() set, leaving only FLAG_INSISTENT.
        notification.flags = Notification.FLAG_INSISTENT
        // Earlier alarm notifications are cancelled so only the newest one shows, and its id is
        // recorded for the dismiss receiver.
        scheduledAlarmIds.forEach { context.notificationManager.cancel(it) }
        scheduledAlarmIds.clear()
        context.notificationManager.notify(alarmId, notification)
        scheduledAlarmIds.add(alarmId)
        // Playback starts after the notification is posted, so a prepare or start failure still
        // leaves the notification visible.
        try {
            player?.prepare()
            player?.start()
        } catch (e: Exception) {
            player?.release()
            player = null
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // The pattern is 0 ms delay, 500 ms on and 500 ms off; repeat index 0 loops the whole
            // pattern until the vibrator is cancelled.
            val timingArray = LongArray(3)
            timingArray[0] = 0
            timingArray[1] = 500
            timingArray[2] = 500
            val vibrationEffect = VibrationEffect.createWaveform(timingArray, 0)
            vibrator?.vibrate(vibrationEffect)
        }
        context.showToast(context.getString(R.string.alarm_rang), 0)
        // The same id, time and file are passed on, so the alarm repeats every day without any
        // other scheduling.
        scheduleAlarm(context, alarmId, alarmTimeMillis, fileName)
    }

    /**
     * The hour is the whole hours in alarmTimeMillis and the minute is the total minutes mod 60:
     * 27,000,000 ms gives 7 h and 450 min, 450 % 60 = 30, so 07:30 tomorrow. The same target and
     * request code as the boot path mean FLAG_UPDATE_CURRENT reuses one PendingIntent per alarm
     * id.
     */
    private fun scheduleAlarm(context: Context, alarmId: Int, alarmTimeMillis: Long, fileName: String?) {
        val time = Calendar.getInstance()
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtraPairs(Pair("alarm_id_key", alarmId), Pair("alarm_time_millis_key", alarmTimeMillis), Pair("song_file_key", fileName))
        val pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        time.set(Calendar.HOUR_OF_DAY, TimeUnit.MILLISECONDS.toHours(alarmTimeMillis).toInt())
        time.set(Calendar.MINUTE, (TimeUnit.MILLISECONDS.toMinutes(alarmTimeMillis) % 60).toInt())
        time.set(Calendar.SECOND, 0)
        // ring again at the same time on the next day
        time.add(Calendar.DAY_OF_MONTH, 1)
        // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time.timeInMillis, pendingIntent)
        } else {
            context.alarmManager.setExact(AlarmManager.RTC_WAKEUP, time.timeInMillis, pendingIntent)
        }
    }


    companion object AlarmState {
        const val NOTIFICATION_CHANNEL = "Alarm"
        var player: MediaPlayer? = null
        var vibrator: Vibrator? = null
        val scheduledAlarmIds: MutableList<Int> = mutableListOf()
    }
}

/*
 * After boot, it loads every stored alarm and re-registers each one with AlarmManager, because
 * alarms set there do not survive a reboot. It then asks the player widget to refresh. Each alarm
 * gets a PendingIntent built like AlarmReceiver's own, with the same target, request code and
 * extras, so later rings and dismissals line up with the same id.
 */
package com.galraro.service.appstatus

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.galraro.application.TunedApplication
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.alarm.model.Alarm
import com.galraro.presentation.widget.PlayerWidget
import com.galraro.service.alarm.AlarmReceiver
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.alarmManager
import java.util.Calendar

class BootCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val applicationComponent = (context.applicationContext as TunedApplication).applicationComponent
        val repo = applicationComponent.getLibraryStore()
        // Alarms are rescheduled on the main thread after the store emits; the widget update does
        // not wait for them.
        repo.getAlarms().observeOn(AndroidSchedulers.mainThread()).subscribeWithSuccess { alarms -> alarms.forEach { alarm -> rescheduleAlarm(context, alarm) } }
        //update widget
        PlayerWidget.requestUpdate(context)
    }

    /**
     * The alarm is set for today at its hour and minute, or for tomorrow if that time has passed.
     * For example, at 08:00 an alarm for 07:30 goes to tomorrow 07:30, while one for 09:00 stays
     * today.
     */
    private fun rescheduleAlarm(context: Context, alarm: Alarm) {
        val alarmId = alarm.id
        val time = Calendar.getInstance()
        val now = Calendar.getInstance()
        val nowTimeMills = now.timeInMillis
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtraPairs(Pair("alarm_id_key", alarm.id), Pair("alarm_time_millis_key", alarm.ringTime.time), Pair
        ("song_file_key", alarm.sampleFile))
        val pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        if (alarm.isSwitchedOn) {
            time.set(Calendar.HOUR_OF_DAY, alarm.timeHours)
            time.set(Calendar.MINUTE, alarm.timeMinutes)
            time.set(Calendar.SECOND, 0)
            val diffMills = time.timeInMillis - nowTimeMills
            // the time has already passed today, so ring on the next day
            if (diffMills < 0) {
                time.add(Calendar.DAY_OF_MONTH, 1)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time.timeInMillis, pendingIntent)
            } else {
                context.alarmManager.setExact(AlarmManager.RTC_WAKEUP, time.timeInMillis, pendingIntent)
            }
        } else {
            // For a switched-off alarm, the matching PendingIntent (same component and request
            // code) cancels any alarm still pending from before.
            context.alarmManager.cancel(pendingIntent)
        }
    }
}

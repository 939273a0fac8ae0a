/*
 * Runs when the alarm notification is tapped: it cancels every recorded alarm notification and
 * clears the id list. If dismissRequested is set, it starts the music service with "action_play"
 * and resets the flag. It then stops the shared player and cancels the vibrator, setting both to
 * null.
 */
package com.galraro.service.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galraro.common.util.launchService
import com.galraro.service.music.MusicPlayerServiceImpl
import org.jetbrains.anko.notificationManager

class DismissAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AlarmReceiver.scheduledAlarmIds.forEach { context.notificationManager.cancel(it) }
        AlarmReceiver.scheduledAlarmIds.clear()
        if (dismissRequested) {
            context.launchService(MusicPlayerServiceImpl::class) { action = "action_play" }
            dismissRequested = false
        }
        AlarmReceiver.player?.stop()
        AlarmReceiver.player = null
        AlarmReceiver.vibrator?.cancel()
        AlarmReceiver.vibrator = null
    }

    companion object DismissState {
        var dismissRequested = false
    }
}

/*
 * Shows sync progress as the service's foreground notification by registering itself as a listener
 * on the service. Only onQueueChanged, onDownloadProgress and onSyncCompleted act. The first two
 * store the status, clear the completed flag and redraw. The last one marks completion and
 * redraws. Each redraw builds a fresh notification: while running it keeps the service in the
 * foreground, and on completion it posts a done notification and leaves the foreground state.
 */
package com.galraro.service.sync

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.Logger
import com.galraro.common.util.ToastUtils
import com.galraro.service.sync.model.SyncStatus

class SyncServiceNotification(private val service: SyncService) : SyncService.SyncListener {

    /**
     * Read only on the in-progress path; both callers that take that path assign it first, and the
     * completion path never reads it.
     */
    private lateinit var syncStatus : SyncStatus
    private var completed = false
    /**
     * Latest downloaded and total values for the current track; both stay 0 until the first
     * progress event.
     */
    private var progress : Long = 0
    private var total : Long = 0

    init {
        Logger.log("><><><> add SyncServiceNotification listener")
        service.addListener(this)
    }

    override fun onSyncStarted(syncStatus: SyncStatus) {

    }

    override fun onSyncResumed(syncStatus: SyncStatus) {

    }

    override fun onSyncAborted(syncStatus: SyncStatus) {

    }

    override fun onProductStarted(syncStatus: SyncStatus) {

    }

    override fun onTrackSkipped(syncStatus: SyncStatus) {

    }

    override fun onQueueChanged(syncStatus: SyncStatus) {
        this.syncStatus = syncStatus
        completed = false
        updateNotification()
    }

    override fun onTrackFailed(syncStatus: SyncStatus) {

    }

    override fun onTrackCompleted(syncStatus: SyncStatus) {

    }

    override fun onSyncCompleted() {
        completed = true
        updateNotification()
    }

    override fun onDownloadProgress(downloaded: Long, total: Long, syncStatus: SyncStatus) {
        progress = downloaded
        this.total = total
        this.syncStatus = syncStatus
        completed = false
        updateNotification()
    }

    private fun updateNotification() {

        // On Android O and later the builder needs a channel id, so the channel is created and its
        // id is passed on every update.
        val builder = NotificationCompat.Builder(service, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        } else {
            // No notification channel before Android O
            ""
        })
                .setContentTitle(service.getString(R.string.notification_auto_sync_title))
                .setLargeIcon(ToastUtils.getLargeIcon(service))

        if (completed) {
            builder.setContentText(service.getString(R.string.notification_auto_sync_completed))
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setProgress(0,0,false)
            Thread.sleep(100)
            service.startForeground(SYNC_SERVICE_ID, builder.build())
            Thread.sleep(100)
            // Passing false ends the foreground state but leaves the completed notification
            // visible.
            service.stopForeground(false)
        } else {
            // Overall position counted in tracks: the current track index plus the fraction done.
            // For example, index 2 with 50 of 100 gives 2.5. Before any progress event both values
            // are 0, so 0/0f gives NaN.
            val totalDownload = syncStatus.currTrackIndexInAll + (progress / total.toFloat())
            // Per mille of all tracks: 2.5 of 10 tracks gives 250, shown as 25% and drawn against
            // a maximum of 1000 taken from SYNC_NOTIFICATION_ID. A NaN total becomes 0 through
            // toInt.
            val percent = ((totalDownload / syncStatus.totalTracks) * 1000).toInt()
            val text = "${percent/10}%"
            builder.setContentText(text)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setProgress(SYNC_NOTIFICATION_ID, percent,false)
            service.startForeground(SYNC_SERVICE_ID, builder.build())
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        val id = "${service.getString(R.string.app_name)} service"
        val description = "${service.getString(R.string.app_name)} Sync Service"
        val importance = NotificationManager.IMPORTANCE_LOW
        // IMPORTANCE_LOW makes the notification silent; creating a channel whose id already exists
        // does not add a second one.
        val channel = NotificationChannel(id, description, importance)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        service.getSystemService(Context.NOTIFICATION_SERVICE)
                .let { it as NotificationManager }
                .createNotificationChannel(channel)
        return id
    }

    companion object {
        private const val SYNC_SERVICE_ID = 2
        private const val SYNC_NOTIFICATION_ID = 1000
    }
}

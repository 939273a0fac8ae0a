/*
 * Runs the sync service. On creation it gets its SyncPresenter by injection, hands itself to the
 * presenter as the SyncSurface and starts it, then builds the notification that listens for
 * events. Sync requests from bound clients go to the presenter. Each event the presenter reports
 * on the surface is logged and passed to every registered listener, in several cases under a
 * different callback name.
 */
package com.galraro.service.sync

import android.content.Intent
import android.os.IBinder
import com.galraro.application.TunedApplication
import com.galraro.common.Logger
import com.galraro.service.sync.factory.SyncPresenter
import com.galraro.service.sync.factory.SyncPresenter.SyncSurface
import com.galraro.service.sync.model.ErrorStrategy
import com.galraro.service.sync.model.SyncStatus

class SyncServiceImpl : SyncService(), SyncSurface {

    /**
     * Set by injectSyncWorker in onCreate; reading it before that runs throws because the lateinit
     * is still unset.
     */
    lateinit var controller: SyncPresenter
    private val binder = LocalBinder()
    private var notification: SyncServiceNotification? = null
    /**
     * Listeners are notified in registration order; adding the same object twice makes it receive
     * each event twice, and remove takes out only the first match.
     */
    private val listeners: ArrayList<SyncListener> by lazy { arrayListOf<SyncListener>() }

    override fun onCreate() {
        super.onCreate()
        (applicationContext as TunedApplication)
                .apply { buildInstanceComponent().injectSyncWorker(this@SyncServiceImpl) }
                .also { controller.getSurface(this) }
                .also { controller.onStart() }
        // Built after the presenter starts; its constructor registers it as a listener, so events
        // reported before this line reach no notification.
        notification = SyncServiceNotification(this)
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onTaskRemoved(rootIntent: Intent?) {
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        controller.onResume()
        super.onDestroy()
    }

    // SyncService

    override fun startProductSync(productId: Int, isAuto: Boolean, errorStrategy: ErrorStrategy) {
        Logger.log("><><><> startProductSync $productId")
        controller.syncProduct(productId, isAuto, errorStrategy)
    }

    override fun addListener(listener: SyncListener) {
        listeners.add(listener)
        Logger.log("><><><> total listeners are ${listeners.size}")
    }

    override fun removeListener(listener: SyncListener) {
        listeners.remove(listener)
        Logger.log("><><><> total listeners are ${listeners.size}")
    }

    // SyncSurface

    override fun onSyncStarted(syncStatus: SyncStatus){
        Logger.log("><><><> onSyncStart $syncStatus")
        // The presenter's sync start reaches listeners as onQueueChanged, which is the callback
        // SyncServiceNotification uses to store the status and show progress.
        listeners.forEach { it.onQueueChanged(syncStatus) }
    }

    override fun onSyncResumed(syncStatus: SyncStatus) {
        Logger.log("><><><> onSyncResume $syncStatus")
        listeners.forEach { it.onProductStarted(syncStatus) }
    }

    override fun onSyncAborted(syncStatus: SyncStatus){
        Logger.log("><><><> onSyncStopped $syncStatus")
        listeners.forEach { it.onTrackSkipped(syncStatus) }
    }

    override fun onQueueChanged(syncStatus: SyncStatus) {
        Logger.log("><><><> onSyncListChanged $syncStatus")
        listeners.forEach { it.onTrackFailed(syncStatus) }
    }

    override fun onSyncFinished(){
        Logger.log("><><><> onSyncCompleted")
        listeners.forEach { it.onSyncCompleted() }
    }

    override fun onProductStarted(syncStatus: SyncStatus){
        Logger.log("><><><> onSyncProductStart $syncStatus")
        listeners.forEach { it.onSyncStarted(syncStatus) }
    }

    override fun onTrackSkipped(syncStatus: SyncStatus){
        Logger.log("><><><> onSyncProductCancelled $syncStatus")
        listeners.forEach { it.onSyncResumed(syncStatus) }
    }

    override fun onTrackFailed(syncStatus: SyncStatus){
        Logger.log("><><><> onSyncProductError $syncStatus")
        listeners.forEach { it.onTrackCompleted(syncStatus) }
    }

    override fun onTrackCompleted(syncStatus: SyncStatus){
        Logger.log("><><><> onSyncProductComplete $syncStatus")
        listeners.forEach { it.onSyncAborted(syncStatus) }
    }

    override fun onDownloadProgress(downloaded: Long, total: Long, syncStatus: SyncStatus){
        Logger.log("><><> onSyncProgressUpdate $downloaded/$total")
        // Progress keeps its name and arguments, so the notification receives the downloaded and
        // total values unchanged.
        listeners.forEach { it.onDownloadProgress(downloaded, total, syncStatus) }
    }
}

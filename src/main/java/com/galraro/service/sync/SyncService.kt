/*
 * Defines the sync service contract: a bound client gets the service through LocalBinder, starts a
 * product sync with an ErrorStrategy, and registers SyncListener callbacks for sync, product,
 * track and download-progress events.
 */
package com.galraro.service.sync

import android.app.Service
import android.os.Binder
import com.galraro.service.sync.model.ErrorStrategy
import com.galraro.service.sync.model.SyncStatus

abstract class SyncService : Service() {

    abstract fun startProductSync(productId: Int, isAuto: Boolean, errorStrategy: ErrorStrategy)
    abstract fun addListener(listener: SyncListener)
    abstract fun removeListener(listener: SyncListener)

    /**
     * Every callback has an empty default body except onDownloadProgress, which each implementer
     * must supply.
     */
    interface SyncListener {
        fun onSyncStarted(syncStatus: SyncStatus){}
        fun onSyncCompleted(){}
        fun onSyncResumed(syncStatus: SyncStatus){}
        fun onSyncAborted(syncStatus: SyncStatus){}
        fun onDownloadProgress(downloaded: Long, total: Long, syncStatus: SyncStatus)
        fun onProductStarted(syncStatus: SyncStatus){}
        fun onQueueChanged(syncStatus: SyncStatus){}
        fun onTrackSkipped(syncStatus: SyncStatus){}
        fun onTrackFailed(syncStatus: SyncStatus){}
        fun onTrackCompleted(syncStatus: SyncStatus){}
    }

    /**
     * Returned from onBind so a client in the same process can reach the running service instance
     * directly.
     */
    inner class LocalBinder : Binder() { val service: SyncService get() = this@SyncService }
}

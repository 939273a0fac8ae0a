/*
 * Downloads queued products one track at a time, in queue order, and reports progress to a
 * SyncSurface. syncProduct loads a product on the main thread, stores its error strategy on it and
 * queues it; queueProduct starts the run when idle. syncNextTrack is the loop: each download's
 * completion or error re-enters it, moving the counters forward, announcing product boundaries,
 * finishing the run or applying the skip and stop rules. getSurface must be called before any
 * product is queued, because every step reports to the surface.
 */
package com.galraro.service.sync.factory

import com.galraro.common.Logger
import com.galraro.common.util.subscribeLogErrors
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.download.model.TrackDownloadStatus
import com.galraro.data.realm.model.roProduct
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.service.sync.facade.SyncService
import com.galraro.service.sync.model.ErrorStrategy
import com.galraro.service.sync.model.SyncStatus
import io.reactivex.android.schedulers.AndroidSchedulers

class SyncPresenter(
    private val syncFacade: SyncService
) : ActivityCallbacks {
    /**
     * Set by getSurface; any callback before that throws UninitializedPropertyAccessException.
     */
    private lateinit var surface: SyncSurface
    /**
     * QueueFactory supplies an empty ArrayList on first access.
     */
    private val syncQueue by lazy(QueueFactory)
    /**
     * True from startSync until the queue finishes or the run is aborted or stopped; queueProduct
     * uses it to decide whether to start the run.
     */
    private var syncing = false
    private var paused = false
    /**
     * Set when a download reports CANCELLED, and read and cleared only in that download's error
     * handler; aborted is checked before it there.
     */
    private var cancelled = false
    private var aborted = false

    fun getSurface(syncSurface: SyncSurface) {
        this.surface = syncSurface
    }

    // MY STATUS VALUES
    private var currentProductId = -1
    /**
     * Every counter is -1 while idle, and reset() restores that value; buildStatus copies them
     * all.
     */
    private var currentProductIndex = -1
    private var productCount = -1
    private var currentTrackIndex = -1
    private var currentProductTrackCount = -1
    private var completedTracks = -1
    private var totalTrackCount = -1

    /**
     * The strategy is kept on the product object, so the error handler applies each product's own
     * rule.
     */
    fun syncProduct(productId: Int, afterCurrent: Boolean, strategy: ErrorStrategy) {
        val product = syncFacade.getProduct(productId)
            .observeOn(AndroidSchedulers.mainThread())
        product.subscribeWithSuccess {
            it.errorStrategy = strategy
            queueProduct(it, afterCurrent)
        }
    }

    // Adds product to the queue and if queue isn't active, starts or resumes execution
    private fun queueProduct(product: roProduct, afterCurrent: Boolean) {
        // Appended to the end; during a run the total is recalculated so the surface sees the
        // larger count.
        if (!afterCurrent) {
            syncQueue.add(product)
            if (syncing) {
                totalTrackCount = countTotalTracks()
                surface.onQueueChanged(buildStatus())
            }
        } else {
            addProductAfterCurrent(product)
        }
        if (!syncing) {
            // When paused, only onSyncResumed is reported; otherwise startSync begins at the head
            // of the queue.
            if (paused) resume() else startSync()
        }
    }

    // Adds product right after the one being executed
    private fun addProductAfterCurrent(product: roProduct) {
        // With currentProductIndex 2 the product goes to index 3 and later products shift back;
        // while idle the index is -1, so it goes to 0.
        syncQueue.add(currentProductIndex + 1, product)
        totalTrackCount = countTotalTracks()
        surface.onQueueChanged(buildStatus())
    }

    private fun startSync() {
        syncing = true
        paused = false
        cancelled = false
        aborted = false
        // The queue is non-empty here because queueProduct has just added a product.
        currentProductId = syncQueue[0].productId
        currentProductIndex = 0
        productCount = syncQueue.size
        currentTrackIndex = 0
        currentProductTrackCount = syncQueue[0].trackIds.size
        completedTracks = 0
        totalTrackCount = countTotalTracks()

        surface.onSyncStarted(buildStatus())

        // Passing false keeps the track index at 0, so the product-start branch runs for the first
        // product.
        syncNextTrack(false)
    }

    private fun resume() {
        surface.onSyncResumed(buildStatus())
    }

    private fun syncNextTrack(next: Boolean = true) {
        if (next) {
            currentTrackIndex++
            completedTracks++
        }
        // The first track of a product triggers the announcement and a separate syncTrackList call
        // for the whole list, whose result is only logged on error.
        if (currentTrackIndex == 0) {
            surface.onProductStarted(buildStatus())

            syncFacade.syncTrackList(syncQueue[currentProductIndex].trackIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeLogErrors()
        }

        // With 3 tracks, index 3 means every track is handled, so the product is finished before
        // any download starts.
        if (currentTrackIndex >= syncQueue[currentProductIndex].trackIds.size) {
            // Product id -22 updates its songs instead of the product's last sync time
            if (currentProductId != -22) {
                syncFacade.getProductAsOf(currentProductId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeLogErrors()
            } else {
                syncFacade.markTracksForSync(syncQueue[currentProductIndex].trackIds)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeLogErrors()
            }
            surface.onTrackCompleted(buildStatus())

            // Moving past the last product ends the run, and reset() empties the queue.
            currentProductIndex++
            if (currentProductIndex >= syncQueue.size) {
                surface.onSyncFinished()
                reset()
                return
            }
            currentTrackIndex = 0
            currentProductId = syncQueue[currentProductIndex].productId
            currentProductTrackCount = syncQueue[currentProductIndex].trackIds.size
            // Starts the next product from its index 0, so it too is announced and logged.
            syncNextTrack(false)
            return
        }

        // The !! throws if the list holds a null id.
        val trackId = syncQueue[currentProductIndex].trackIds[currentTrackIndex]!!

        syncFacade.downloadTrack(trackId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // CANCELLED only sets the flag; it takes effect only if the stream then ends in an
                // error.
                when (it.status) {
                    TrackDownloadStatus.CANCELLED -> cancelled = true
                    TrackDownloadStatus.DOWNLOADING -> surface.onDownloadProgress(it.bytesRead, it.contentLength, buildStatus())
                    TrackDownloadStatus.FINISHED -> surface.onDownloadProgress(it.bytesRead, it.contentLength, buildStatus())
                    else -> {
                    }
                }
            }, {
                Logger.errorLogger.log(it)

                if (aborted) {
                    syncing = false
                    cancelled = false
                    aborted = false
                    surface.onSyncAborted(buildStatus())
                    syncQueue.clear()
                } else if (cancelled) {
                    cancelled = false
                    surface.onTrackSkipped(buildStatus())

                    // Counts the tracks after the current one. With 5 tracks at index 1 this gives
                    // 3, so the index becomes 4, and syncNextTrack adds 1 to reach 5, which
                    // completes the product.
                    val skippedTracks = syncQueue[currentProductIndex].trackIds.size - currentTrackIndex - 1

                    currentTrackIndex += skippedTracks
                    completedTracks += skippedTracks

                    syncNextTrack()

                } else {
                    surface.onTrackFailed(buildStatus())

                    // If the product has no strategy, no further track is started.
                    syncQueue[currentProductIndex].errorStrategy?.let { strategy ->
                        when (strategy) {
                            ErrorStrategy.SKIP_TRACK -> syncNextTrack()
                            ErrorStrategy.SKIP_PRODUCT -> {
                                val skippedTracks = syncQueue[currentProductIndex].trackIds.size - currentTrackIndex - 1

                                currentTrackIndex += skippedTracks
                                completedTracks += skippedTracks

                                syncNextTrack()
                            }
                            ErrorStrategy.STOP_ALL -> {
                                surface.onSyncAborted(buildStatus())
                                reset()
                            }
                        }
                    }
                }
            }, {
                // A normal completion advances to the next track.
                syncNextTrack()
            })
    }

    private fun reset() {
        syncing = false
        paused = false
        cancelled = false
        aborted = false
        currentProductId = -1
        currentProductIndex = -1
        productCount = -1
        currentTrackIndex = -1
        currentProductTrackCount = -1
        completedTracks = -1
        totalTrackCount = -1
        syncQueue.clear()
    }

    /**
     * Sums the tracks of every queued product, including those already finished.
     */
    private fun countTotalTracks() = syncQueue.sumBy { it.trackIds.size }

    private fun buildStatus() = SyncStatus(
        currentProductId, currentProductIndex,
        productCount, currentTrackIndex,
        currentProductTrackCount, completedTracks,
        totalTrackCount
    )

    interface SyncSurface {
        fun onSyncStarted(status: SyncStatus)
        fun onTrackCompleted(status: SyncStatus)
        fun onDownloadProgress(bytesRead: Long, contentLength: Long, status: SyncStatus)
        fun onSyncFinished()
        fun onSyncResumed(status: SyncStatus)
        fun onSyncAborted(status: SyncStatus)
        fun onQueueChanged(status: SyncStatus)
        fun onProductStarted(status: SyncStatus)
        fun onTrackSkipped(status: SyncStatus)
        fun onTrackFailed(status: SyncStatus)
    }

    /**
     * Used as the lazy initializer for syncQueue.
     */
    private object QueueFactory : () -> ArrayList<roProduct> {
        override fun invoke(): ArrayList<roProduct> {
            return ArrayList()
        }
    }

    companion object {
    }
}

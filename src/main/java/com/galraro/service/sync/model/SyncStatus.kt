package com.galraro.service.sync.model

/**
 * A snapshot of the sync queue: the product being synced, its place in the queue, and the track
 * counters within the product and across the whole queue.
 */
data class SyncStatus(
        val productId: Int,
        val productIndex: Int,
        val productCount: Int,
        val trackIndex: Int,
        val productTrackCount: Int,
        val currTrackIndexInAll: Int,
        val totalTracks: Int
)

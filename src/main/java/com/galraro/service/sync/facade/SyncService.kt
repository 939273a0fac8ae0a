package com.galraro.service.sync.facade

import com.galraro.data.download.model.TrackDownloadProgress
import com.galraro.data.realm.model.roProduct
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The sync use case: products to sync, the download of each track and the records kept about them.
 */
interface SyncService {
    /**
     * Returns the product as stored, unlike getProductAsOf, which also stamps it as synced.
     */
    fun getProduct(productId: Int): Single<roProduct>
    fun downloadTrack(trackId: Int): Observable<TrackDownloadProgress>
    /** Stamps the product as synced now. */
    fun getProductAsOf(productId: Int): Single<roProduct>
    /** Adds the tracks to the songs product (-22). */
    fun markTracksForSync(trackIds: List<Int>): Single<Any>
    /** Reports the tracks as held offline on this device. */
    fun syncTrackList(trackIds: List<Int>): Single<Any>
}

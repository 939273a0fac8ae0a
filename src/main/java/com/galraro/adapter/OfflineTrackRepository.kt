/*
 * Serves the sync service: it reads stored products, records which track ids to keep offline,
 * reports offline state and downloads single tracks. Downloads and reports both load the current
 * user first, then pick the user's device entry that matches this device's id before calling the
 * stream service. A download attaches a cache key to the media asset and passes it to the
 * encrypted downloader, whose progress stream the caller observes.
 */
package com.galraro.adapter

import com.galraro.common.Logger
import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.data.download.EncryptedTrackDownloader
import com.galraro.data.download.model.TrackDownloadProgress
import com.galraro.data.download.model.TrackDownloadStatus
import com.galraro.data.realm.model.ProductType
import com.galraro.data.realm.model.roProduct
import com.galraro.data.storage.CacheStore
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.StreamService
import com.galraro.data.storage.UserService
import com.galraro.service.sync.facade.SyncService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.util.UUID

class OfflineTrackRepository(
    private val userRepository: UserService,
    val deviceRepository: DeviceStore,
    val streamRepository: StreamService,
    val cacheRepository: CacheStore,
    val realmRepository: LibraryStore,
    val trackSyncManager: EncryptedTrackDownloader
) : SyncService {

  override fun getProduct(productId: Int): Single<roProduct> {
    return realmRepository.getProduct(productId)
  }

  override fun downloadTrack(trackId: Int): Observable<TrackDownloadProgress> {
    // When the cache store returns true for this id, no request is made and one FINISHED progress
    // with counts 1 of 1 is emitted.
    return if (cacheRepository.isExpired(trackId)) {
      Logger.log("><><><> $trackId Already exist in cache/temp cache, moved if necessary ")
      Observable.just(TrackDownloadProgress(trackId, 1, 1, TrackDownloadStatus.FINISHED))
    } else {
      Logger.log("><><><> start the download $trackId")
      // A new session id is generated on each call, so two downloads of the same track send
      // different ids.
      val sessionId = UUID.randomUUID().toString()
      // If none of the user's devices matches this device's id, the !! throws inside flatMap and
      // the Observable ends with that error.
      userRepository.get().flatMap { user ->
        streamRepository.getMediaAssetForTrack(findDeviceIdByUniqueId(user.devices, deviceRepository.getDeviceId())!!,
            trackId, sessionId)
      }
          .map { mediaAsset -> mediaAsset.apply { cachePath = cacheRepository.getCacheKey(mediaAsset.id, false) } }
          .flatMapObservable { trackSyncManager.download(it) }
    }
  }

  override fun getProductAsOf(productId: Int): Single<roProduct> {
    return realmRepository.getProductForItem(productId, System.currentTimeMillis())
  }

  /**
   * Merges the requested ids into the stored list. If reading or merging fails, only the requested
   * ids are passed on. For stored ids 1,2 and input 3, the list passed on holds 1,2,3.
   */
  override fun markTracksForSync(trackIds: List<Int>): Single<Any> {
    // product -22 holds the song ids to sync
    return realmRepository.getProduct(-22)
        .map(TrackIdsMapper(trackIds))
        .onErrorResumeNext(TrackIdsFallback(trackIds))
        .flatMap { realmRepository.getProductByCode(-22, ProductType.SONGS.value, it, System.currentTimeMillis()) }
  }

  override fun syncTrackList(trackIds: List<Int>): Single<Any> {
    return userRepository.get()
        .flatMap { user ->
          streamRepository.reportOfflineStates(findDeviceIdByUniqueId(user.devices, deviceRepository.getDeviceId())!!, trackIds)
        }
  }

  private class TrackIdsFallback constructor(private val trackIds: List<Int>) : Function<Throwable, SingleSource<out List<Int>>> {
    override fun apply(throwable: Throwable): Single<List<Int>> {
      return Single.just(trackIds)
    }
  }

  private class TrackIdsMapper constructor(private val trackIds: List<Int>) : Function<roProduct, List<Int>> {
    override fun apply(product: roProduct): List<Int> {
      // This adds to the product's own list, then returns a copy, so the list sent downstream is
      // separate from the product.
      product.trackIds.addAll(trackIds)
      return product.trackIds.toList()
    }
  }
}

/*
 * Builds the downloads screen's station data from two product kinds in the library store, local
 * mixes and stations. The list merges them, drops duplicates, fetches the stations and orders them
 * newest added first. The count merges them without deduplication, keeps only track ids that have
 * a cache key and sums the durations of the fetched tracks.
 */
package com.galraro.adapter

import com.galraro.data.realm.model.ProductType
import com.galraro.data.station.model.Station
import com.galraro.data.storage.CacheStore
import com.galraro.data.storage.LibraryStore
import com.galraro.presentation.mydownloads.facade.StationsFacade
import io.reactivex.Single

class StationDownloadsSource(val realmRepository: LibraryStore,
                             val cacheRepository: CacheStore) : StationsFacade {

    override val stations: Single<List<Station>>
        get() = realmRepository.getProducts(ProductType.STATION.value).flatMap { stationProducts ->
            realmRepository.getProducts(ProductType.LOCAL_MIX.value).map {
                // Local mixes first, then stations, without duplicates
                val products = stationProducts.toMutableList()
                // Local mixes go in front, so distinct keeps a local-mix entry over an equal
                // station entry after it.
                products.addAll(0, it)
                products.distinct()
            }
        }
            .map { products -> products.map { it.productId to it.addedDate } }
            .flatMap { addDateList ->
                realmRepository.getStations(addDateList.map { it.first }).map { stations ->
                    stations
                        .map { it to addDateList.first { add -> add.first == it.id }.second }
                        .sortedByDescending { it.second }
                        .map { it.first }
                }
            }

    override val stationCount: Single<Long>
        get() = realmRepository.getProducts(ProductType.STATION.value).flatMap { stationProducts ->
            realmRepository.getProducts(ProductType.LOCAL_MIX.value).map {
                // There is no distinct here, so a product in both lists contributes its track ids
                // twice.
                val products = stationProducts.toMutableList()
                products.addAll(0, it)
                products
            }
        }
            .flatMap { products ->
                val stationTrackIds = arrayListOf<Int>()
                products.map { it.trackIds }.forEach {
                    stationTrackIds.addAll(it)
                }
                // Keep only the tracks that are in the cache
                var index = 0
                while (index < stationTrackIds.size) {
                    val trackId = stationTrackIds[index]
                    if (cacheRepository.getCacheKeyFor(trackId) == null) {
                        // remove drops the first equal value, not the item at index. index stays
                        // put because the next id slides into this slot.
                        stationTrackIds.remove(trackId)
                        continue
                    }
                    index++
                }
                realmRepository.getTracksByIds(stationTrackIds)
            }.map { it.map { track -> track.duration }.sum() }
}

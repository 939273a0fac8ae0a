/*
 * Turns the album products in the library store into two results for the downloads screen.
 * getReleases pairs each product id with its added date, loads the releases for those ids, and
 * orders them newest-added first. getReleaseCount keeps only the album track ids that have a cache
 * key and sums the durations of those tracks.
 */
package com.galraro.adapter

import com.galraro.data.album.model.Release
import com.galraro.data.realm.model.ProductType
import com.galraro.data.storage.CacheStore
import com.galraro.data.storage.LibraryStore
import com.galraro.presentation.mydownloads.facade.ReleasesFacade
import io.reactivex.Single

class DownloadsInteractor(
    val realmRepository: LibraryStore,
    val cacheRepository: CacheStore
) : ReleasesFacade {


    /**
     * Each release is matched back to its id/date pair to find its sort key, so products A (added
     * 5) and B (added 9) come out as B, A. A release whose id matches no product makes first throw
     * and fails the Single.
     */
    override fun getReleases(): Single<List<Release>> =

        realmRepository.getProducts(ProductType.ALBUM.value)
            .map { products ->
                products.map { product ->
                    product.productId to product.addedDate
                }
            }
            .flatMap { addDateList ->

                realmRepository.getReleases(addDateList.map { it.first })
                    .map { releases ->
                        releases
                            .map { release ->
                                release to addDateList.first { it.first == release.id }.second
                            }
                            .sortedByDescending { it.second }
                            .map { it.first }
                    }
            }

    /**
     * Emits a summed duration, not a number of releases.
     */
    override fun getReleaseCount(): Single<Long> =

        realmRepository.getProducts(ProductType.ALBUM.value)
            .flatMap { products ->
                // collect the track ids of the synced albums
                val downloadedTractIds =
                    products.flatMap { it.trackIds }
                        .toMutableList()
                // Filter the non-cached ones
                downloadedTractIds.removeAll { cacheRepository.getCacheKeyFor(it) == null}

                // When no track is cached, the list is empty and the sum is 0.
                realmRepository.getTracksByIds(downloadedTractIds)
            }
            // sum the track durations
            .map { tracks -> tracks.map { it.duration }.sum() }
}

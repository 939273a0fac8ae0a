/*
 * Builds the downloads screen's playlist data from the library's playlist products. The list is
 * ordered newest added first. The count sums the durations of the tracks whose ids have a cache
 * key.
 */
package com.galraro.adapter

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.realm.model.ProductType
import com.galraro.data.storage.CacheStore
import com.galraro.data.storage.LibraryStore
import com.galraro.presentation.mydownloads.facade.PlaylistsFacade
import io.reactivex.Single

class PlaylistDownloadsSource(val realmRepository: LibraryStore,
                              val cacheRepository: CacheStore) : PlaylistsFacade {
    /**
     * Each fetched playlist takes its date from the first product with the same id, and first
     * throws if none matches.
     */
    override val playlists: Single<List<Playlist>>
        get() = realmRepository.getProducts(ProductType.PLAYLIST.value).map { it.map { it.productId to it.addedDate } }
            .flatMap { addDateList ->
                realmRepository.getPlaylists(addDateList.map { it.first }).map { playlists ->
                    playlists.map { it to addDateList.first { add -> add.first == it.id }.second }
                        .sortedByDescending { it.second }.map { it.first }
                }
            }

    override val playlistCount: Single<Long>
        get() =
            realmRepository.getProducts(ProductType.PLAYLIST.value)
                .flatMap { products ->
                    val playlistTrackIds = arrayListOf<Int>()
                    products.map { it.trackIds }.forEach {
                        playlistTrackIds.addAll(it)
                    }
                    // Keep only the tracks that are in the cache
                    var index = 0
                    while (index < playlistTrackIds.size) {
                        val trackId = playlistTrackIds[index]
                        if (cacheRepository.getCacheKeyFor(trackId) == null) {
                            // remove takes the value here, not the index, so it drops the first
                            // equal id in the list. index is not advanced because the following id
                            // shifts into this slot.
                            playlistTrackIds.remove(trackId)
                            continue
                        }
                        index++
                    }
                    realmRepository.getTracksByIds(playlistTrackIds)
                }.map { it.map { track -> track.duration }.sum() }
}

/*
 * Declares the product list screen's data source, where every fetch returns an RxJava Single that
 * emits one whole list of a single model type.
 */
package com.galraro.presentation.productlist.facade

import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.artist.model.Artist
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track

import io.reactivex.Single

/**
 * Data source for the product list screen, one fetch per kind of product list.
 */
interface ProductListFacade {
    /**
     * This and fetchNewReleases take no paging arguments, so the presenter fetches them as one
     * list and leaves its page counters as they are.
     */
    fun fetchTrendingStations(): Single<List<Station>>

    /**
     * The presenter passes favorite and followed fetches a zero-based page index that grows by
     * one. Tagged, trending and suggested fetches get a value that starts at 1 and grows by
     * pageSize, e.g. 1, 21, 41 for size 20.
     */
    fun fetchFavoriteStations(page: Int, pageSize: Int): Single<List<Station>>
    fun fetchTaggedStations(tags: String, page: Int, pageSize: Int): Single<List<Station>>

    fun fetchNewReleases(): Single<List<Album>>

    fun fetchFollowedArtists(page: Int, pageSize: Int): Single<List<Artist>>
    fun fetchTaggedArtists(tags: String, page: Int, pageSize: Int): Single<List<Artist>>

    fun fetchFavoriteReleases(page: Int, pageSize: Int): Single<List<Release>>

    fun fetchTaggedAlbums(tags: String, page: Int, pageSize: Int): Single<List<Album>>

    fun fetchFavoritePlaylists(page: Int, pageSize: Int): Single<List<Playlist>>
    fun fetchTaggedPlaylists(tags: String, page: Int, pageSize: Int): Single<List<Playlist>>

    /** always pass in a tablet or phone variant*/
    fun fetchFavoriteTracks(page: Int, pageSize: Int): Single<List<Track>>

    fun fetchTrendingArtists(page: Int, pageSize: Int): Single<List<Artist>>
    fun fetchTrendingAlbums(page: Int, pageSize: Int): Single<List<Album>>
    fun fetchTrendingPlaylists(page: Int, pageSize: Int): Single<List<Playlist>>

    fun fetchSuggestedStations(page: Int, pageSize: Int): Single<List<Station>>
}

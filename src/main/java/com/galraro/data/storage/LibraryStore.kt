/*
 * Declares the local library store: saving, reading and removing albums, artists, playlists,
 * stations, alarms, products and playback state, plus clears and a sync. Every call except
 * attachContext returns a Single, and each write returns Single<Any>, whose value carries no
 * meaning. attachContext takes an Android Context and is the only method here that returns
 * nothing.
 */
package com.galraro.data.storage

import android.content.Context

import com.galraro.data.alarm.model.Alarm
import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.artist.model.Artist
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.realm.model.roProduct
import com.galraro.data.realm.model.roTrackHistory
import com.galraro.data.station.model.Station
import com.galraro.data.station.model.request.OfflinePlaybackState
import com.galraro.data.station.model.request.PlaybackState
import com.galraro.data.track.model.Track

import io.reactivex.Single

/**
 * Local library storage; every call except attachContext is deferred through Single.
 */
interface LibraryStore {

    fun getLibraryIds(): Single<List<Long>>

    fun getStation(stationId: Int): Single<Station>

    fun updateItemState(id: Int, idx: Long): Single<Any>

    /**
     * Takes an id, a selector string, a list of ids and an index together, while
     * getProductForItem, getProductById and getProduct look up a roProduct with fewer keys.
     */
    fun getProductByCode(id: Int, selector: String, ids: List<Int>, index: Long): Single<roProduct>

    fun removeItem(id: Long): Single<Any>

    fun saveAlarm(value: Alarm): Single<Any>

    fun saveAlbum(value: Album): Single<Any>

    fun saveArtist(value: Artist): Single<Any>

    fun savePlaylist(playlist: Playlist): Single<Any>

    fun saveStation(value: Station): Single<Any>

    /**
     * The time in milliseconds is passed next to the PlaybackState rather than inside it, so
     * callers supply it separately.
     */
    fun savePlaybackState(state: PlaybackState, timeMs: Long): Single<Any>

    fun getProducts(selector: String): Single<List<roProduct>>

    fun getTracksByIds(ids: List<Int>): Single<List<Track>>

    fun addTracks(ids: List<Int>, index: Long): Single<Any>

    fun attachContext(context: Context)

    fun getTrackHistory(): Single<List<roTrackHistory>>

    fun getAlbum(albumId: Int): Single<Album>

    fun getProductForItem(id: Int, index: Long): Single<roProduct>

    fun getItemCount(type: Long): Single<Int>

    fun filterTracks(tracks: List<Track>): Single<List<Track>>

    fun clearLibrary(): Single<Any>

    fun getPlaylist(id: Int): Single<Playlist>

    fun updateProduct(id: Int, index: Long): Single<roProduct>

    fun getProductById(productId: Long): Single<roProduct>

    fun getStations(ids: List<Int>): Single<List<Station>>

    /**
     * Emits a list of OfflinePlaybackState, the same type that StreamService.sendOfflineStates
     * accepts.
     */
    fun getOfflineStates(): Single<List<OfflinePlaybackState>>

    fun getProduct(id: Int): Single<roProduct>

    /**
     * saveStations, saveAlbums, savePlaylists and saveArtists are the list forms of the
     * single-item save calls above, and each returns one Single<Any> for the whole list.
     */
    fun saveStations(items: List<Station>): Single<Any>

    /**
     * The Single<Any> result carries no value; only completion or failure matters.
     */
    fun sync(): Single<Any>

    fun getArtist(id: Int): Single<Artist>

    fun getReleases(ids: List<Int>): Single<List<Release>>

    fun clear(): Single<Any>

    fun deleteItem(id: Int): Single<Any>

    fun saveAlbums(albums: List<Album>): Single<Any>

    fun getAlarms(): Single<List<Alarm>>

    fun getPlaylists(ids: List<Int>): Single<List<Playlist>>

    fun savePlaylists(playlists: List<Playlist>): Single<Any>

    fun saveArtists(artists: List<Artist>) :Single<Any>

}

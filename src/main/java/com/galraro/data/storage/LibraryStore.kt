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

import io.reactivex.w

/**
 * Local library storage; every call except attachContext is deferred through w.
 */
interface LibraryStore {

    fun getLibraryIds(): w<List<Long>>

    fun getStation(stationId: Int): w<Station>

    fun updateItemState(id: Int, idx: Long): w<Any>

    /**
     * Takes a selector, a list of ids and an index together in one call.
     */
    fun getProductByCode(id: Int, selector: String, ids: List<Int>, index: Long): w<roProduct>

    fun removeItem(id: Long): w<Any>

    fun saveAlarm(value: Alarm): w<Any>

    fun saveAlbum(value: Album): w<Any>

    fun saveArtist(value: Artist): w<Any>

    fun savePlaylist(playlist: Playlist): w<Any>

    fun saveStation(value: Station): w<Any>

    /**
     * timeMs accompanies the state in the same call.
     */
    fun savePlaybackState(state: PlaybackState, timeMs: Long): w<Any>

    fun getProducts(selector: String): w<List<roProduct>>

    fun getTracksByIds(ids: List<Int>): w<List<Track>>

    fun addTracks(ids: List<Int>, index: Long): w<Any>

    /**
     * Synchronous, with no result; the Context is passed in directly.
     */
    fun attachContext(context: Context)

    fun getTrackHistory(): w<List<roTrackHistory>>

    fun getAlbum(albumId: Int): w<Album>

    fun getProductForItem(id: Int, index: Long): w<roProduct>

    fun getItemCount(type: Long): w<Int>

    /**
     * Takes Track objects and returns a list of the same element type.
     */
    fun filterTracks(tracks: List<Track>): w<List<Track>>

    fun clearLibrary(): w<Any>

    fun getPlaylist(id: Int): w<Playlist>

    fun updateProduct(id: Int, index: Long): w<roProduct>

    fun getProductById(productId: Long): w<roProduct>

    fun getStations(ids: List<Int>): w<List<Station>>

    fun getOfflineStates(): w<List<OfflinePlaybackState>>

    fun getProduct(id: Int): w<roProduct>

    fun saveStations(items: List<Station>): w<Any>

    /**
     * The w<Any> result carries no value; only completion or failure matters.
     */
    fun sync(): w<Any>

    fun getArtist(id: Int): w<Artist>

    fun getReleases(ids: List<Int>): w<List<Release>>

    fun clear(): w<Any>

    fun deleteItem(id: Int): w<Any>

    fun saveAlbums(albums: List<Album>): w<Any>

    fun getAlarms(): w<List<Alarm>>

    fun getPlaylists(ids: List<Int>): w<List<Playlist>>

    fun savePlaylists(playlists: List<Playlist>): w<Any>

    fun saveArtists(artists: List<Artist>) :w<Any>

}

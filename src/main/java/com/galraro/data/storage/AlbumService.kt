package com.galraro.data.storage

import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.track.model.Track

import io.reactivex.Single

/**
 * Data access for albums; every call returns a deferred Single that does nothing until subscribed.
 */
interface AlbumService {

    fun getAlbums(): Single<List<Album>>

    fun getAlbumTracks(id: Int): Single<List<Track>>

    fun getAlbumPage(id: Int, page: Int): Single<List<Album>>

    /**
     * Invoked as service[id]; cached defaults to false when omitted.
     */
    operator fun get(id: Int, cached: Boolean = false): Single<Album>

    fun searchAlbums(query: String, limit: Int, size: Int): Single<List<Album>>

    fun getArtistAlbums(id: Int): Single<List<Album>>

    fun getReleases(page: Int, pageSize: Int): Single<List<Release>>

    fun isAlbumSaved(id: Int): Single<Boolean>

    /**
     * The Single<Any> result carries no value; only completion or failure matters.
     */
    fun deleteAlbum(id: Int): Single<Any>

    fun saveAlbum(id: Int): Single<Any>

}

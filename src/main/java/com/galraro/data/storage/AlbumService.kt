package com.galraro.data.storage

import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.track.model.Track

import io.reactivex.w

/**
 * Data access for albums; every call returns a deferred w that does nothing until subscribed.
 */
interface AlbumService {

    fun getAlbums(): w<List<Album>>

    fun getAlbumTracks(id: Int): w<List<Track>>

    fun getAlbumPage(id: Int, page: Int): w<List<Album>>

    /**
     * Invoked as service[id]; cached defaults to false when omitted.
     */
    operator fun get(id: Int, cached: Boolean = false): w<Album>

    fun searchAlbums(query: String, limit: Int, size: Int): w<List<Album>>

    fun getArtistAlbums(id: Int): w<List<Album>>

    fun getReleases(page: Int, pageSize: Int): w<List<Release>>

    fun isAlbumSaved(id: Int): w<Boolean>

    /**
     * The w<Any> result carries no value; only completion or failure matters.
     */
    fun deleteAlbum(id: Int): w<Any>

    fun saveAlbum(id: Int): w<Any>

}

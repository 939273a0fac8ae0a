/*
 * Declares the artist operations the app calls, each returning an RxJava Single that emits one
 * result or an error. Lookups take an artist id, and some also take a page, size or type string.
 * Follow changes go through followArtist and unfollowArtist, whose Single<Any> carries no
 * meaningful value.
 */
package com.galraro.data.storage

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.page.model.Content
import com.galraro.data.track.model.Track

import io.reactivex.Single

/**
 * Data access for artists; results are delivered through Single.
 */
interface ArtistService {

    fun getArtistContent(id: Int): Single<Content>

    fun getArtistPage(id: Int, size: Int): Single<List<Artist>>

    fun getArtistAlbums(id: Int, page: Int): Single<List<Album>>

    /**
     * As an operator it is called as service[id] or service[id, true], and cached is false when
     * omitted.
     */
    operator fun get(id: Int, cached: Boolean = false): Single<Artist>

    fun searchArtists(query: String, page: Int, size: Int): Single<List<Artist>>

    fun getFollowedArtists(id: Int): Single<List<Artist>>

    fun getSimilarArtists(id: Int, page: Int): Single<List<Artist>>

    fun getAlbumsByType(id: Int, type: String): Single<List<Album>>

    fun getArtistFollowers(id: Int): Single<List<Artist>>

    /**
     * The Single<Any> result carries no value; only completion or failure matters.
     */
    fun updateArtist(id: Int, key: String): Single<Any>

    fun getArtistTracks(id: Int): Single<List<Track>>

    fun isFollowingArtist(id: Int): Single<Boolean>

    fun followArtist(id: Int): Single<Any>

    fun unfollowArtist(id: Int): Single<Any>

}

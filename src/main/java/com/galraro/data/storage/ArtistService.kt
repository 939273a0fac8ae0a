package com.galraro.data.storage

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.page.model.Content
import com.galraro.data.track.model.Track

import io.reactivex.w

/**
 * Data access for artists; results are delivered through w.
 */
interface ArtistService {

    fun getArtistContent(id: Int): w<Content>

    fun getArtistPage(id: Int, size: Int): w<List<Artist>>

    fun getArtistAlbums(id: Int, page: Int): w<List<Album>>

    /**
     * Invoked as service[id]; cached defaults to false when omitted.
     */
    operator fun get(id: Int, cached: Boolean = false): w<Artist>

    fun searchArtists(query: String, page: Int, size: Int): w<List<Artist>>

    fun getFollowedArtists(id: Int): w<List<Artist>>

    fun getSimilarArtists(id: Int, page: Int): w<List<Artist>>

    fun getAlbumsByType(id: Int, type: String): w<List<Album>>

    fun getArtistFollowers(id: Int): w<List<Artist>>

    /**
     * The w<Any> result carries no value; only completion or failure matters.
     */
    fun updateArtist(id: Int, key: String): w<Any>

    fun getArtistTracks(id: Int): w<List<Track>>

    fun isFollowingArtist(id: Int): w<Boolean>

    fun followArtist(id: Int): w<Any>

    fun unfollowArtist(id: Int): w<Any>

}

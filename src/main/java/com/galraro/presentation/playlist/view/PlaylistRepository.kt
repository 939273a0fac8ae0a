/*
 * Declares the data access the playlist screens use: plain Boolean status checks for loading,
 * playback and connectivity, and Single-returning lookups of playlists, tracks, profiles and
 * products. It also covers deleting playlists and adding tracks.
 */
package com.galraro.presentation.playlist.view

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.realm.model.roProduct
import com.galraro.data.track.model.Track
import io.reactivex.Single

/**
 * Reads playlist state and data for the playlist screens. Each fetch is returned as a Single stream.
 */
interface PlaylistRepository {

    /**
     * These checks answer at once, unlike the Single-returning calls below.
     */
    fun isLoading(): Boolean

    fun isPlaying(): Boolean

    fun isOnline(): Boolean

    fun isEmpty(): Boolean

    fun isConnected(): Boolean

    fun getPlaylistDetails(playlistId: Int): Single<Playlist>

    fun isPlaylistShared(playlistId: Int): Single<Boolean>

    fun isPlaylistFollowed(playlistId: Int): Single<Boolean>

    fun fetchProfile(id: Int): Single<Profile>

    fun fetchProduct(id: Int): Single<roProduct>

    fun fetchProductDetails(id: Int): Single<roProduct>

    fun fetchPlaylist(playlistId: Int): Single<Playlist>

    fun fetchTracks(playlistId: Int): Single<List<Track>>

    fun deletePlaylist(playlistId:Int):Single<Any>

    /**
     * The selected tracks are added to the given Playlist object rather than to an id.
     */
    fun addTracksToPlaylist(playlist:Playlist,selectedTracks:List<Track>): Single<Any>
}

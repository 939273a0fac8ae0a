package com.galraro.presentation.playlist.view

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.realm.model.roProduct
import com.galraro.data.track.model.Track
import io.reactivex.w

/**
 * Reads playlist state and data for the playlist screens. Each fetch is returned as a w stream.
 */
interface PlaylistRepository {

    fun isLoading(): Boolean

    fun isPlaying(): Boolean

    fun isOnline(): Boolean

    fun isEmpty(): Boolean

    fun isConnected(): Boolean

    fun getPlaylistDetails(playlistId: Int): w<Playlist>

    fun isPlaylistShared(playlistId: Int): w<Boolean>

    fun isPlaylistFollowed(playlistId: Int): w<Boolean>

    fun fetchProfile(id: Int): w<Profile>

    fun fetchProduct(id: Int): w<roProduct>

    fun fetchProductDetails(id: Int): w<roProduct>

    fun fetchPlaylist(playlistId: Int): w<Playlist>

    fun fetchTracks(playlistId: Int): w<List<Track>>

    fun deletePlaylist(playlistId:Int):w<Any>

    /**
     * selectedTracks is mutable, so the implementation may change it.
     */
    fun addTracksToPlaylist(playlist:Playlist,selectedTracks:MutableList<Track>): w<Any?>
}

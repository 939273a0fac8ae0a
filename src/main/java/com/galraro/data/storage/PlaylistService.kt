package com.galraro.data.storage

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.track.model.Track
import com.galraro.data.util.LocalisedString

import io.reactivex.w

/**
 * Playlist data access; w<Any> results signal only completion or failure.
 */
interface PlaylistService {

    fun getPlaylistTracks(id: Int): w<List<Track>>

    fun getPlaylists(id: Int, key: Int): w<List<Playlist>>

    fun addTrackAt(id: Int, trackId: Int, position: Int): w<Any>

    fun createPlaylist(id: Int, playlistId: String, name: String): w<Playlist>

    /**
     * Invoked as service[id]; cached defaults to false when omitted.
     */
    operator fun get(id: Int, cached: Boolean = false): w<Playlist>

    /**
     * ext defaults to "en" when omitted; the result is a LocalisedString.
     */
    fun uploadCoverImage(id: Int, image: ByteArray, name: String, ext: String = "en"): w<LocalisedString>

    fun searchPlaylists(query: String, limit: Int, size: Int): w<List<Playlist>>

    fun getPlaylistByName(name: String, query: String): w<Playlist>

    /**
     * Takes a list of track ids rather than Track objects.
     */
    fun getPlaylistForTracks(tracks: List<Int>, name: Int): w<Playlist>

    fun isPlaylistFollowed(id: Int): w<Boolean>

    fun getFollowedPlaylists(id: Int, page: Int): w<List<Playlist>>

    fun deletePlaylist(id: Int): w<Any>

    fun removeTrack(id: Int, playlistId: Int): w<Any>

    fun followPlaylist(id: Int): w<Any>

    fun unfollowPlaylist(id: Int): w<Any>

}

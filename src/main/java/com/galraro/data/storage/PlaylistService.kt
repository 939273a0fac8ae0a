/*
 * Declares playlist reads, searches, edits, creation, cover upload and follow calls, each
 * returning a Single. Reads take a playlist id and sometimes a page. Editing and creating emit the
 * resulting Playlist, and uploading a cover emits a LocalisedString.
 */
package com.galraro.data.storage

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.track.model.Track
import com.galraro.data.util.LocalisedString

import io.reactivex.Single

/**
 * Playlist data access; Single<Any> results signal only completion or failure.
 */
interface PlaylistService {

    fun getPlaylistTracks(id: Int): Single<List<Track>>

    fun getPlaylists(id: Int, key: Int): Single<List<Playlist>>

    fun moveTrack(id: Int, trackId: Int, position: Int): Single<Any>

    fun editPlaylist(id: Int, playlistId: String, name: String): Single<Playlist>

    /**
     * As an operator it is called as service[id], and cached is false when omitted.
     */
    operator fun get(id: Int, cached: Boolean = false): Single<Playlist>

    /**
     * The image is passed as raw bytes, and ext defaults to "en" when omitted.
     */
    fun uploadCoverImage(id: Int, image: ByteArray, name: String, ext: String = "en"): Single<LocalisedString>

    fun searchPlaylists(query: String, limit: Int, size: Int): Single<List<Playlist>>

    fun createPlaylist(name: String, query: String): Single<Playlist>

    fun getPlaylistForTracks(tracks: List<Int>, name: Int): Single<Playlist>

    fun isPlaylistFollowed(id: Int): Single<Boolean>

    fun getFollowedPlaylists(id: Int, page: Int): Single<List<Playlist>>

    fun deletePlaylist(id: Int): Single<Any>

    fun removeTrack(id: Int, playlistId: Int): Single<Any>

    fun followPlaylist(id: Int): Single<Any>

    fun unfollowPlaylist(id: Int): Single<Any>

}

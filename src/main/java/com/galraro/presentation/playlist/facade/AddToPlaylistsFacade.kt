/*
 * Declares the two single-result requests the add-to-playlist screen needs: fetching one page of
 * playlists and adding a track to one playlist.
 */
package com.galraro.presentation.playlist.facade

import com.galraro.data.playlist.model.Playlist
import io.reactivex.Single

interface AddToPlaylistsFacade {

    fun fetchPlaylists(page: Int, pageSize: Int): Single<List<Playlist>>

    fun addTrack(trackId: Int, playlistId: Int): Single<Playlist>

}

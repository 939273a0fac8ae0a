/*
 * Adapts the playlist service to the add-to-playlists facade: followed playlists are fetched page
 * by page, and adding a track wraps the one playlist id in a single-element list.
 */
package com.galraro.adapter

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.storage.PlaylistService
import com.galraro.presentation.playlist.facade.AddToPlaylistsFacade
import io.reactivex.Single

class PlaylistDataProvider(private val playlistRepository: PlaylistService) : AddToPlaylistsFacade {

  override fun fetchPlaylists(page: Int, size: Int): Single<List<Playlist>> {
    return playlistRepository.getFollowedPlaylists(page, size)
  }

  override fun addTrack(playlistId: Int, trackId: Int): Single<Playlist> {
    return playlistRepository.getPlaylistForTracks(listOf(playlistId), trackId)
  }
}

/*
 * Edits playlist tracks on the remote playlist service, then mirrors each change in the locally
 * stored copy. Removal and reordering first change the remote playlist, then load, patch and save
 * the stored playlist. Errors in that local part are replaced with a placeholder value, so only a
 * remote failure fails the returned Single. Song search and track listing pass straight through to
 * their services.
 */
package com.galraro.adapter

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.playlist.model.PlaylistTrack
import com.galraro.data.search.model.SongSearchResult
import com.galraro.data.track.model.Track
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.PlaylistService
import com.galraro.data.storage.SearchService
import com.galraro.presentation.playlist.view.PlaylistRepository2
import io.reactivex.Single

class PlaylistTrackAdapter(private val playlistRepository: PlaylistService,
                           private val searchRepository: SearchService,
                           val realmRepository: LibraryStore) : PlaylistRepository2 {

    override fun searchSongs(query: String): Single<List<SongSearchResult>> {
        // Only the songs list of the search result is returned; the other parts are discarded.
        return searchRepository.search(query, false, false, false, false, false, true).map { it.songs }
    }

    override fun countTracks(playlistId: Int, playlistTrackId: Int): Single<Int> {
        return playlistRepository.removeTrack(playlistId, playlistTrackId).flatMap {

            // Removes the first stored entry whose id matches playlistTrackId; if nothing matches,
            // the list stays unchanged. The Single still emits playlistTrackId.
            realmRepository.getPlaylist(playlistId).map { playlist ->

                playlist.trackIds.filter { it.id == playlistTrackId }.firstOrNull()?.let {

                    (playlist.trackIds as MutableList<PlaylistTrack>).remove(it)
                }
                playlist
            }.flatMap {

                realmRepository.savePlaylist(it)
            }.onErrorResumeNext {

                Single.just(Any())
            }
        }.map {
            playlistTrackId
        }
    }

    override fun getTrackRange(playlistId: Int, trackId: Int, oldIndex: Int, newIndex: Int): Single<Pair<Int, Int>> {
        // The remote move receives newIndex + 1, while the local list uses both indices as
        // zero-based. For example, oldIndex 0 and newIndex 2 on [A, B, C, D] sends 3 to the
        // service and stores [B, C, A, D].
        return playlistRepository.moveTrack(playlistId, trackId, newIndex + 1).flatMap {

            realmRepository.getPlaylist(playlistId).map { playlist ->

                playlist.trackIds.get(oldIndex).let {

                    (playlist.trackIds as MutableList<PlaylistTrack>).removeAt(oldIndex)
                    (playlist.trackIds as MutableList<PlaylistTrack>).add(newIndex, it)
                }
                playlist
            }.flatMap {

                realmRepository.savePlaylist(it)
            }.onErrorResumeNext {
                Single.just(Any())
            }
        }.map {
            Pair(oldIndex, newIndex)
        }
    }

    override fun getPlaylist(trackId: Int, playlistId: Int): Single<Playlist> {
        // The fetched playlist is saved locally before it is emitted.
        return playlistRepository.getPlaylistForTracks(listOf(trackId), playlistId).flatMap { playlist ->

            realmRepository.savePlaylist(playlist).flatMap {
                Single.just(playlist)
            }
        }
    }

    override fun getTracks(playlistId: Int): Single<List<Track>> {
        return playlistRepository.getPlaylistTracks(playlistId)
    }
}

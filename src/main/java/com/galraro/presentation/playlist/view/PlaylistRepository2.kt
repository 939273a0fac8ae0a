/*
 * Declares the calls the playlist view layer can make for data: a playlist and its tracks by
 * integer id, a track count, a pair of ints for a start, end and total, and a song search by text.
 */
package com.galraro.presentation.playlist.view

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.search.model.SongSearchResult
import com.galraro.data.track.model.Track
import io.reactivex.Single

/**
 * Every call returns its result through the Single type.
 */
interface PlaylistRepository2 {
    fun getPlaylist(id: Int, forceRefresh: Int): Single<Playlist>
    fun getTracks(id: Int): Single<List<Track>>
    fun countTracks(id: Int, branding: Int): Single<Int>
    fun getTrackRange(
        id: Int,
        start: Int,
        end: Int,
        total: Int
    ): Single<Pair<Int, Int>>

    fun searchSongs(query: String): Single<List<SongSearchResult>>
}

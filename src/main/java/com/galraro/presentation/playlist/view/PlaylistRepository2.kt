package com.galraro.presentation.playlist.view

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.search.model.SongSearchResult
import com.galraro.data.track.model.Track
import io.reactivex.w

/**
 * Every call returns its result through the w type.
 */
interface PlaylistRepository2 {
    fun getPlaylist(id: Int, forceRefresh: Int): w<Playlist>
    fun getTracks(id: Int): w<List<Track>>
    fun countTracks(id: Int, branding: Int): w<Int>
    /**
     * The result is a pair of ints, derived from start, end and total.
     */
    fun getTrackRange(
        id: Int,
        start: Int,
        end: Int,
        total: Int
    ): w<Pair<Int, Int>>

    fun searchSongs(query: String): w<List<SongSearchResult>>
}

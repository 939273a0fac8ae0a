/*
 * Groups search hits by category, where any category list may be null. It also picks the single
 * highest-scored hit across them by scanning stations, artists, albums, playlists and songs in
 * that order.
 */
package com.galraro.data.search.model

import com.galraro.data.search.model.response.PlaylistSearchResult

data class SearchResults(

    val stations: List<StationSearchResult>?,

    val artists: List<ArtistSearchResult>?,

    val profiles: List<ProfileSearchResult>?,

    val albums: List<AlbumSearchResult>?,

    val playlists: List<PlaylistSearchResult>?,

    val songs: List<SongSearchResult>?

) {

    /**
     * Profiles are skipped. Returns null when every scanned list is null or empty. With a station
     * and a song both at 0.4, the station is returned.
     */
    fun findTopResult(): SearchResult? {
        var bestResult: SearchResult? = null
        // Starting at -1 lets a first hit scoring zero or more win. The strict comparison keeps
        // the earlier hit on ties.
        var bestWilsonScore = -1f
        stations?.forEach { result ->
            if (result.wilsonScore > bestWilsonScore) {
                bestResult = result
                bestWilsonScore = result.wilsonScore
            }
        }
        artists?.forEach { result ->
            if (result.wilsonScore > bestWilsonScore) {
                bestResult = result
                bestWilsonScore = result.wilsonScore
            }
        }
        albums?.forEach { result ->
            if (result.wilsonScore > bestWilsonScore) {
                bestResult = result
                bestWilsonScore = result.wilsonScore
            }
        }
        playlists?.forEach { result ->
            if (result.wilsonScore > bestWilsonScore) {
                bestResult = result
                bestWilsonScore = result.wilsonScore
            }
        }
        songs?.forEach { result ->
            if (result.wilsonScore > bestWilsonScore) {
                bestResult = result
                bestWilsonScore = result.wilsonScore
            }
        }
        return bestResult
    }
}

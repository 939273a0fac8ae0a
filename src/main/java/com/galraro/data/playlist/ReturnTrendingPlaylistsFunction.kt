/*
 * Maps any input to the captured list, so getPlaylists emits the fetched trending playlists after
 * saving them.
 */
package com.galraro.data.playlist

import com.galraro.data.playlist.model.Playlist
import io.reactivex.functions.Function

class ReturnTrendingPlaylistsFunction(private val playlists : List<Playlist>) : Function<Any, List<Playlist>> {

    override fun apply(t: Any) : List<Playlist> {
        return playlists
    }
}

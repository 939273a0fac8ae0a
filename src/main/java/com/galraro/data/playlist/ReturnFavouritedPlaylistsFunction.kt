/*
 * Ignores its input and wraps the captured playlists in a Single, so flatMap can emit them after a
 * store save.
 */
package com.galraro.data.playlist

import com.galraro.data.playlist.model.Playlist
import io.reactivex.Single
import io.reactivex.functions.Function

class ReturnFavouritedPlaylistsFunction(val playlists: List<Playlist>) : Function<Any, Single<List<Playlist>>> {

    override fun apply(t: Any): Single<List<Playlist>> {
        return Single.just(playlists)
    }
}

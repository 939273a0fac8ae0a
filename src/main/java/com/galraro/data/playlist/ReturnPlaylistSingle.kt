/*
 * Discards the save result and re-emits the captured playlist as a Single, so get returns the
 * fetched copy.
 */
package com.galraro.data.playlist

import com.galraro.data.playlist.model.Playlist
import io.reactivex.Single
import io.reactivex.functions.Function

class ReturnPlaylistSingle(val playlist : Playlist) : Function<Any, Single<Playlist>> {

    override fun apply(it: Any): Single<Playlist> {
        return Single.just(playlist)
    }
}

/*
 * Supplies the song bottom sheet's data as RxJava Singles, each keyed by track id.
 */
package com.galraro.presentation.bottomsheet.facade

import com.galraro.data.track.model.Track
import io.reactivex.Single

interface BottomSheetSongFacade {
    fun getTrack(id: Int): Single<Track>

    fun clearVotes(id: Int): Single<Any>

    fun getFavorite(id: Int): Single<Boolean>
}

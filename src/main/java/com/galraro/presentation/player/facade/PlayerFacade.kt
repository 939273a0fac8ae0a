/*
 * Exposes playback flags and state as properties, plus favorite, like-toggle and lyric lookups by
 * Int id as RxJava Singles.
 */
package com.galraro.presentation.player.facade

import com.galraro.data.track.model.LyricRow
import io.reactivex.Single

interface PlayerFacade {

  val isPlaying: Boolean

  val isOffline: Boolean

  val playbackState: Int

  val canSkipForward: Boolean

  val canSkipBackward: Boolean

  fun isFavorite(id: Int): Single<Boolean>

  fun toggleLike(id: Int): Single<Any>

  fun loadLyric(id: Int): Single<List<LyricRow>>
}

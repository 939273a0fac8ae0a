package com.galraro.presentation.player.facade

import com.galraro.data.user.model.User
import io.reactivex.Single

/**
 * Position is a Long, and repeat mode is an Int whose values are left to the implementation.
 */
interface PlaybackControls {

  fun getPosition(): Long

  fun seekTo(position: Long)

  fun isShuffling(): Boolean

  fun setShuffle(shuffle: Boolean)

  fun getRepeatMode(): Int

  fun setRepeatMode(mode: Int)

  fun isMuted(): Boolean

  fun setMuted(muted: Boolean)

  fun fetchUser(refresh: Boolean): Single<User>

  fun observeLiked(): Single<Boolean>
}

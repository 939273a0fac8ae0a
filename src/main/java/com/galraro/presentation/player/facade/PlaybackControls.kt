package com.galraro.presentation.player.facade

import com.galraro.data.user.model.User
import io.reactivex.Single

/**
 * Sleep timer remaining time is a Long, and cross-fade duration is an Int whose values are left
 * to the implementation.
 */
interface PlaybackControls {

  fun getSleepTimerRemaining(): Long

  fun setSleepTimer(duration: Long)

  fun isMobileDataStreamingAllowed(): Boolean

  fun setMobileDataStreamingAllowed(enabled: Boolean)

  fun getCrossFadeDuration(): Int

  fun setCrossFadeDuration(duration: Int)

  fun isAutoPlay(): Boolean

  fun setAutoPlay(autoPlay: Boolean)

  fun setHighAudioQuality(high: Boolean): Single<User>

  fun isHighAudioQuality(): Single<Boolean>
}

/*
 * Backs the player's controls with two stores. Playback settings (mobile-data streaming, autoplay,
 * sleep timer and cross-fade) are read and written synchronously on the player state store. Audio
 * quality lives on the user record and goes through the user service as a Single.
 */
package com.galraro.adapter

import com.galraro.data.user.model.User
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.UserService
import com.galraro.presentation.player.facade.PlaybackControls
import io.reactivex.Single

class PlayerSettingsSource(private val settingRepository: PlayerState,
                           private val userRepository: UserService) : PlaybackControls {

    override fun isMobileDataStreamingAllowed(): Boolean = settingRepository.isMobileDataStreamingAllowed()

    override fun setMobileDataStreamingAllowed(enabled: Boolean) {
        settingRepository.setMobileDataStreamingAllowed(enabled)
    }

    override fun isAutoPlay(): Boolean = settingRepository.isAutoPlay()

    override fun setAutoPlay(autoPlay: Boolean) {
        settingRepository.setAutoPlay(autoPlay)
    }

    /**
     * Any stored value other than "high", including null, reads as false.
     */
    override fun isHighAudioQuality(): Single<Boolean> = userRepository.get().map { user ->
        user.audioQuality == "high"
    }

    /**
     * true is stored as "high" and false as "low", matching what isHighAudioQuality reads back.
     */
    override fun setHighAudioQuality(high: Boolean): Single<User> =
        userRepository.update(audioQuality = if (high) "high" else "low")

    /**
     * Remaining time is the stored end minus now, so it turns negative once the end has passed:
     * end 10000 and now 12000 give -2000.
     */
    override fun getSleepTimerRemaining(): Long {
        return settingRepository.getSleepTimerEnd() - System.currentTimeMillis()
    }

    override fun setSleepTimer(duration: Long) {
        settingRepository.setSleepTimer(System.currentTimeMillis(), duration)
    }

    override fun getCrossFadeDuration(): Int = settingRepository.getCrossFadeDuration()

    override fun setCrossFadeDuration(duration: Int) {
        settingRepository.setCrossFadeDuration(duration)
    }
}

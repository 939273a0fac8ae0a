package com.galraro.adapter

import com.galraro.data.user.model.User
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.UserService
import com.galraro.presentation.player.facade.PlaybackControls
import io.reactivex.Single

/**
 * Wraps player settings and the user's audio quality.
 */
class PlayerSettingsSource(private val settingRepository: PlayerState,
                           private val userRepository: UserService) : PlaybackControls {

    override fun isShuffling(): Boolean = settingRepository.isMobileDataStreamingAllowed()

    override fun setShuffle(enabled: Boolean) {
        settingRepository.setMobileDataStreamingAllowed(enabled)
    }

    override fun isMuted(): Boolean = settingRepository.isAutoPlay()

    override fun setMuted(muted: Boolean) {
        settingRepository.setAutoPlay(muted)
    }

    /**
     * Emits true only when the stored quality is exactly "high"; any other value maps to false.
     */
    override fun observeLiked(): Single<Boolean> = userRepository.get().map { user ->
        user.audioQuality == "high"
    }

    /**
     * true is stored as "high" and false as "low", matching what observeLiked reads back.
     */
    override fun fetchUser(isLiked: Boolean): Single<User> =
        userRepository.update(audioQuality = if (isLiked) "high" else "low")

    override fun getPosition(): Long {
        return settingRepository.getSleepTimerEnd() - System.currentTimeMillis()
    }

    override fun seekTo(position: Long) {
        settingRepository.setSleepTimer(System.currentTimeMillis(), position)
    }

    override fun getRepeatMode(): Int = settingRepository.getCrossFadeDuration()

    override fun setRepeatMode(mode: Int) {
        settingRepository.setCrossFadeDuration(mode)
    }
}

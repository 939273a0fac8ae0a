/*
 * Declares synchronous getters and setters for playback settings such as shuffle, repeat,
 * autoplay, cross-fade, sleep timer and mobile data streaming. No call here returns a Single.
 */
package com.galraro.data.storage

interface PlayerState {

    fun isPlaying(): Boolean

    fun isCachedAt(time: Long): Boolean

    fun isShuffle(): Boolean

    fun getCrossFadeDuration(): Int

    fun setShuffle(shuffle: Boolean)

    fun getSleepTimerEnd(): Long

    /**
     * idKey and pin default to 0 when omitted.
     */
    fun setOffline(trackId: Boolean, idKey: Long = 0, pin: Long = 0)

    fun setCrossFadeDuration(duration: Int)

    fun setSleepTimer(time: Long, duration: Long)

    fun setMobileDataStreamingAllowed(enabled: Boolean)

    fun isMobileDataStreamingAllowed(): Boolean

    fun isAutoPlay(): Boolean

    fun setRepeat(repeat: Boolean)

    fun setAutoPlay(autoPlay: Boolean)

    fun isRepeat(): Boolean

}

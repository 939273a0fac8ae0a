package com.galraro.data.storage

/**
 * Synchronous player state queries and setters, with no deferred results.
 */
interface PlayerState {

    fun isPlaying(): Boolean

    fun isCachedAt(time: Long): Boolean

    fun isStreaming(): Boolean

    fun getVolume(): Int

    fun setPaused(value: Boolean)

    fun getPosition(): Long

    /**
     * idKey and pin both default to 0 when omitted.
     */
    fun setOffline(trackId: Boolean, idKey: Long = 0, pin: Long = 0)

    fun setBufferSize(value: Int)

    fun setProgress(time: Long, offset: Long)

    fun setShuffle(value: Boolean)

    fun isMuted(): Boolean

    fun isOnline(): Boolean

    fun setMuted(value: Boolean)

    fun setRepeat(value: Boolean)

    fun isPreparing(): Boolean

}

package com.galraro.data.settings

import android.content.Context

import com.galraro.application.di.Configuration
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.storage.PlayerState

/**
 * Internal preferences used by the application.
 */
class PlayerSettingsStore(private val context :Context, private val configuration: Configuration) : PlayerState {

    /**
     * All settings live in one encrypted preference file, so renaming PREFERENCE_NAME or any key
     * loses stored values.
     */
    private val preferences = EncryptedPreferencesFactory(context).openPreferences(PREFERENCE_NAME)

    /**
     * Update if the player is in offline mode; while offline, stores the time at which to go online again
     */
    override fun setOffline(offline: Boolean, time: Long, expiration: Long) {
        // Values are stored as strings; each getter parses them back and falls back to a default
        // when the key is absent.
        preferences.putValue(KEY_IS_OFFLINE, offline.toString())
        if (offline) {
            // The deadline is only written when going offline, so going online leaves the old
            // deadline in place for isCachedAt(time) to read.
            preferences.putValue(KEY_IS_OFFLINE_TILL, (time + expiration).toString())
        }
    }

    /**
     * Query if the player is in offline mode
     */
    override fun isPlaying(): Boolean = preferences.getValue(KEY_IS_OFFLINE)?.toBoolean() ?: false

    /**
     * Query if the given time has reached the stored force online timestamp
     */
    override fun isCachedAt(time:Long): Boolean = time >= (preferences.getValue(KEY_IS_OFFLINE_TILL)?.toLong() ?: 0L)

    /**
     * Update the streaming over mobile data state of the player
     */
    override fun setMobileDataStreamingAllowed(enabled: Boolean) {
        preferences.putValue(KEY_IS_ALLOW_MOBILE_DATA_STREAMING, enabled.toString())
    }

    /**
     * Query the streaming over mobile data state of the player, falling back to the configured default
     */
    override fun isMobileDataStreamingAllowed(): Boolean =
        preferences.getValue(KEY_IS_ALLOW_MOBILE_DATA_STREAMING)?.toBoolean() ?: configuration.isMobileDataStreamingAllowedByDefault

    /**
     * Update the auto play state of the player
     */
    override fun setAutoPlay(autoPlay: Boolean) {
        preferences.putValue(KEY_IS_AUTO_PLAY, autoPlay.toString())
    }

    /**
     * Query the auto play state of the player
     */
    override fun isAutoPlay(): Boolean = preferences.getValue(KEY_IS_AUTO_PLAY)?.toBoolean() ?: false

    /**
     * Update the sleep timer end, as the given time plus the duration
     */
    override fun setSleepTimer(time: Long, duration: Long) {
        // Stores an absolute end time, e.g. time 1000 plus duration 300 gives 1300;
        // getSleepTimerEnd() returns 0 when never set.
        preferences.putValue(KEY_SLEEP_TIMER_END, (time + duration).toString())
    }

    /**
     * Query the sleep timer end timestamp
     */
    override fun getSleepTimerEnd(): Long = preferences.getValue(KEY_SLEEP_TIMER_END)?.toLong() ?: 0L

    /**
     * Update the cross fade duration
     */
    override fun setCrossFadeDuration(duration: Int) {
        preferences.putValue(KEY_CROSS_FADE_DURATION, duration.toString())
    }

    /**
     * Query the cross fade duration
     */
    override fun getCrossFadeDuration(): Int = preferences.getValue(KEY_CROSS_FADE_DURATION)?.toInt() ?: 6

    /**
     * Update the shuffle state of the player
     */
    override fun setShuffle(shuffle: Boolean) {
        preferences.putValue(KEY_IS_SHUFFLE, shuffle.toString())
    }

    /**
     * Query the shuffle state of the player
     */
    override fun isShuffle(): Boolean = preferences.getValue(KEY_IS_SHUFFLE)?.toBoolean() ?: true

    /**
     * Update the repeat state of the player
     */
    override fun setRepeat(repeat: Boolean) {
        preferences.putValue(KEY_IS_REPEAT, repeat.toString())
    }

    /**
     * Query the repeat state of the player
     */
    override fun isRepeat(): Boolean = preferences.getValue(KEY_IS_REPEAT)?.toBoolean() ?: false


    companion object {
        // Settings Preferences Name
        private const val PREFERENCE_NAME = "_settings_preferences"

        private const val KEY_IS_OFFLINE = "is_offline"

        // Time at which the player should go online again
        private const val KEY_IS_OFFLINE_TILL = "force_online_timestamp"

        // Users can choose to enable the streaming over mobile data
        private const val KEY_IS_ALLOW_MOBILE_DATA_STREAMING = "allow_mobile_data_streaming"

        private const val KEY_IS_AUTO_PLAY = "allow_auto_play"

        private const val KEY_SLEEP_TIMER_END = "sleep_timer_end_timestamp"

        private const val KEY_CROSS_FADE_DURATION = "cross_fade_duration"

        private const val KEY_IS_SHUFFLE = "shuffle_play"

        private const val KEY_IS_REPEAT = "repeat_play"
    }
}

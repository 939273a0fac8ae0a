package com.galraro.data.station.model.request

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A playback report kept while offline, with the time it happened.
 */
data class OfflinePlaybackState(
    @SerializedName("Timestamp") val timestamp: Date,
    @SerializedName("PlaybackState") val playbackState: PlaybackState
)

package com.galraro.data.station.model

import com.galraro.data.track.model.Track
import com.google.gson.annotations.SerializedName

/**
 * A track of a station with the listener's rating of it, if any.
 */
data class StationTrack(
    @SerializedName("Track") val track: Track,
    @SerializedName("Vote") val vote: Rating?
)

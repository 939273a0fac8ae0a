package com.galraro.data.station.model

import com.galraro.data.track.model.Track
import com.google.gson.annotations.SerializedName

/**
 * A track the listener rated on a station, with the rating.
 */
data class LikedTrack(
    @SerializedName("Track") val track: Track?,
    @SerializedName("Vote") val type: Rating?
) {

    /**
     * Null when the track is missing.
     */
    val artistString: String?
        get() = track?.artistString
}

package com.galraro.data.station.model

import com.google.gson.annotations.SerializedName

/**
 * A listener's rating of a track; type is its name on the server.
 */
enum class Rating(val type: String) {
    /**
     * Gson maps the server names through SerializedName. type repeats them for other uses.
     */
    @SerializedName("Liked") LIKED("Liked"),
    @SerializedName("Disliked") DISLIKED("Disliked")
}

package com.galraro.data.album.model

import com.google.gson.annotations.SerializedName

/**
 * One disc of a release, as a range of its track indices.
 */
data class Volume(
    @SerializedName("FirstTrackIndex") val firstTrackIndex: Int,
    @SerializedName("LastTrackIndex") val lastTrackIndex: Int
)

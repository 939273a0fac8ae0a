package com.galraro.data.artist.model

import com.google.gson.annotations.SerializedName

/**
 * An artist as named on a track or release.
 */
data class ArtistInfo(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String
)

package com.galraro.data.playlist.model

import com.google.gson.annotations.SerializedName

/**
 * One entry of a playlist: its own id and the track it holds.
 */
data class PlaylistTrack(
    @SerializedName("Id") val id: Int,
    @SerializedName("TrackId") val trackId: Int
)

package com.galraro.data.album.model

import com.galraro.data.artist.model.ArtistInfo
import com.google.gson.annotations.SerializedName

/**
 * An album and its primary release; isOffline is set on the device, never sent by the server.
 */
data class Album(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Artists") val artists: List<ArtistInfo>,
    @SerializedName("ReleaseIds") val releaseIds: MutableList<Int>,
    @SerializedName("PrimaryRelease") val primaryRelease: Release
) {
    /**
     * Gson skips transient fields both ways, so parsed albums always start as not offline.
     */
    @Transient
    var isOffline: Boolean = false
}

package com.galraro.data.playlist.model

import com.galraro.data.util.LocalisedString
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A user's playlist; isOffline is set on the device, never sent by the server.
 */
data class Playlist(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: List<LocalisedString>,
    @SerializedName("Description") val description: List<LocalisedString>,
    @SerializedName("CreatorId") val creatorId: Int,
    @SerializedName("CreatorName") val creatorName: String?,
    @SerializedName("CreatorImage") val creatorImage: String?,
    @SerializedName("TrackCount") val trackCount: Int,
    @SerializedName("Duration") val duration: Int,
    @SerializedName("CreateDate") val createDate: Date,
    @SerializedName("UpdateDate") val updateDate: Date,
    @SerializedName("Tracks") val trackIds: List<PlaylistTrack>,
    @SerializedName("CoverImage") var coverImage: List<LocalisedString>
) {
    /**
     * Gson skips transient fields both ways, so a parsed playlist always starts with isOffline
     * false.
     */
    @Transient
    var isOffline: Boolean = false

    /**
     * Uses a default Gson, so the JSON must come from a default Gson too. Dates are an example of
     * where the two could differ.
     */
    companion object {
        /** Reads a playlist passed between screens as Gson JSON. */
        fun fromString(json: String?): Playlist = Gson().fromJson(json, Playlist::class.java)
    }
}

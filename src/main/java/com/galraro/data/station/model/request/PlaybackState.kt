package com.galraro.data.station.model.request

import com.google.gson.annotations.SerializedName

/**
 * A report of what happened to a playing track; state is a StationService.PlaybackAction value.
 */
data class PlaybackState(
    @SerializedName("TrackId") val trackId: Int,
    @SerializedName("State") val state: String,
    @SerializedName("FileSource") val fileSource: String,
    @SerializedName("ElapsedSeconds") val elapsedSeconds: Long,
    @SerializedName("Source") val source: String,
    @SerializedName("SourceId") val sourceId: Int,
    @SerializedName("Guid") val guid: String?
)

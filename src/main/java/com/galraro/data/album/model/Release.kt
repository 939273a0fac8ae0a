package com.galraro.data.album.model

import com.galraro.data.artist.model.ArtistInfo
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date

/**
 * One release of an album.
 */
data class Release(
    @SerializedName("Id") val id: Int,
    @SerializedName("AlbumId") val albumId: Int,
    @SerializedName("Artists") val artists: MutableList<ArtistInfo>,
    @SerializedName("Name") val name: String,
    @SerializedName("IsExplicit") val isExplicit: Boolean,
    @SerializedName("NumberOfVolumes") val numberOfVolumes: Int,
    @SerializedName("TrackIds") val trackIds: MutableList<Int>,
    @SerializedName("Duration") val duration: Int,
    @SerializedName("Volumes") val volumes: MutableList<Volume>,
    @SerializedName("Image") val image: String,
    @SerializedName("WebPath") val webPath: String?,
    @SerializedName("CopyRight") val copyRight: String?,
    @SerializedName("Label") val label: Label,
    @SerializedName("OriginalReleaseDate") val originalReleaseDate: Date?,
    @SerializedName("PhysicalReleaseDate") val physicalReleaseDate: Date?,
    @SerializedName("DigitalReleaseDate") val digitalReleaseDate: Date?,
    @SerializedName("SaleAvailabilityDateTime") val saleAvailabilityDateTime: Date?,
    @SerializedName("StreamAvailabilityDateTime") val streamAvailabilityDateTime: Date?,
    @SerializedName("AllowDownload") val allowDownload: Boolean,
    @SerializedName("AllowStream") val allowStream: Boolean
) {
    /** The artists' names joined with ", ". */
    val artistString: String
        get() = artists.joinToString(", ") { it.name }

    /** The year of the original release, when known. */
    fun releaseYear(): Int? = originalReleaseDate?.let { date -> Calendar.getInstance().apply { time = date }.get(Calendar.YEAR) }
}

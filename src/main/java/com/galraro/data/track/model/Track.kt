package com.galraro.data.track.model

import com.galraro.data.artist.model.ArtistInfo
import com.galraro.data.station.model.Rating
import com.google.gson.annotations.SerializedName

/**
 * A track; duration is in seconds. vote and isCached are the listener's, not the catalogue's.
 */
data class Track(
    @SerializedName("Id") val id: Int,
    @SerializedName("PlaylistTrackId") val playlistTrackId: Int,
    @SerializedName("SongId") val songId: Int,
    @SerializedName("ReleaseId") val releaseId: Int,
    @SerializedName("Artists") val artists: List<ArtistInfo>,
    @SerializedName("Name") val name: String,
    @SerializedName("OriginalCredit") val originalCredit: String?,
    @SerializedName("IsExplicit") val isExplicit: Boolean,
    @SerializedName("TrackNumber") val trackNumber: Int,
    @SerializedName("TrackNumberInVolume") val trackNumberInVolume: Int,
    @SerializedName("VolumeNumber") val volumeNumber: Int,
    @SerializedName("ReleaseArtists") val releaseArtists: List<ArtistInfo>,
    @SerializedName("Sample") val sample: String,
    @SerializedName("IsOnCompilation") val isOnCompilation: Boolean,
    @SerializedName("ReleaseName") val releaseName: String,
    @SerializedName("AllowDownload") val allowDownload: Boolean,
    @SerializedName("AllowStream") val allowStream: Boolean,
    @SerializedName("Duration") val duration: Long,
    @SerializedName("Image") val image: String,
    @SerializedName("HasLyrics") val hasLyrics: Boolean,
    @SerializedName("Vote") var vote: Rating? = null,
    var isCached: Boolean = false
) {
    /** The artists' names joined with ", ". */
    val artistString: String
        get() = artists.joinToString(", ") { it.name }

    /** The duration as minutes and seconds, e.g. "3:07". */
    val formattedDuration: String
        get() = String.format("%d:%02d", duration / 60, duration % 60)
}

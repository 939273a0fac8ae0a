package com.galraro.data.station.model

import android.support.v4.media.MediaMetadataCompat
import com.galraro.common.util.METADATA_KEY_BANNER_IMAGE
import com.galraro.common.util.METADATA_KEY_CLICK_URI
import com.galraro.common.util.METADATA_KEY_HIDE_DIALOG
import com.galraro.common.util.METADATA_KEY_STAKKAR_TYPE
import com.galraro.data.util.LocalisedString
import com.google.gson.annotations.SerializedName

/**
 * A short publisher message played on a station, with the publisher flattened in.
 */
data class Stakkar(
    val id: Int,
    val publisherImage: String?,
    val publisherName: String,
    val type: MediaType,
    val links: List<String>?,
    val bannerUrl: String?,
    val bannerImage: List<LocalisedString>?,
    val hideDialog: Boolean
) {
    enum class MediaType {
        @SerializedName("Audio") AUDIO,
        @SerializedName("Video") VIDEO
    }

    companion object {
        /** The stakkar the player's metadata describes; links are not carried there. */
        fun fromMediaMetadata(metadata: MediaMetadataCompat) = Stakkar(
            metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).substringBefore("/").toInt(),
            metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI),
            metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE),
            MediaType.values().firstOrNull { it.name == metadata.getString(METADATA_KEY_STAKKAR_TYPE) } ?: MediaType.AUDIO,
            null,
            metadata.getString(METADATA_KEY_CLICK_URI),
            metadata.getString(METADATA_KEY_BANNER_IMAGE)?.let { listOf(LocalisedString(value = it)) },
            metadata.getLong(METADATA_KEY_HIDE_DIALOG) == 1L)
    }
}

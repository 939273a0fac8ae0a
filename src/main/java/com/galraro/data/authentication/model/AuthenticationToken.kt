package com.galraro.data.authentication.model

import com.google.gson.annotations.SerializedName

/**
 * An OAuth token. expiresIn is in seconds from issue; the has*Right fields are the rights the
 * user's package grants, as the server states them.
 */
data class AuthenticationToken(
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("unique_name") val uniqueName: String? = null,
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("sequential_playback") val hasSequentialPlaybackRight: Boolean = false,
    @SerializedName("catalogue_offline") val hasCatalogueOfflineRight: Boolean = false,
    @SerializedName("catalogue_sync") val hasCatalogueSyncRight: Boolean = false,
    @SerializedName("artist_shuffle") val hasArtistShuffleRight: Boolean = false,
    @SerializedName("album_shuffle") val hasAlbumShuffleRight: Boolean = false,
    @SerializedName("issued_at") var issuedAt: Long = 0
) {
    /** True once the token's lifetime has passed. */
    val isExpired: Boolean
        get() = System.currentTimeMillis() >= issuedAt + expiresIn * 1000
}

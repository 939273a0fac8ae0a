package com.galraro.data.user.model

import com.google.gson.annotations.SerializedName

/**
 * What the user's package allows; offlineMaximumDuration is in milliseconds.
 */
data class Settings(
    @SerializedName("AllowAlbumNavigation") var allowAlbumNavigation: Boolean,
    @SerializedName("OfflineMaximumDuration") var offlineMaximumDuration: Long,
    @SerializedName("AllowSync") val allowSync: Boolean,
    @SerializedName("AllowOffline") val allowOffline: Boolean,
    @SerializedName("LimitSkips") val limitSkips: Boolean
)

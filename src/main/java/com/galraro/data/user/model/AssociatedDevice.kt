package com.galraro.data.user.model

import com.google.gson.annotations.SerializedName

/**
 * A device registered to the user; id is the server's id of it.
 */
data class AssociatedDevice(
    @SerializedName("Id") val id: Int,
    @SerializedName("UniqueId") val uniqueId: String,
    @SerializedName("DisplayName") val displayName: String,
    @SerializedName("LastSeen") val lastSeen: String
) {
    /**
     * deviceId is another name for id; both read the same server value.
     */
    val deviceId: Int
        get() = id
}

package com.galraro.data.station.model.response

import com.galraro.data.profile.model.Profile
import com.galraro.data.util.LocalisedString
import com.google.gson.annotations.SerializedName

/**
 * A stakkar as the server sends it.
 */
data class Stakkar(
    @SerializedName("Id") val id: Int,
    @SerializedName("Publisher") val publisher: Publisher,
    @SerializedName("Type") val type: com.galraro.data.station.model.Stakkar.MediaType,
    @SerializedName("Links") val links: List<String>?,
    @SerializedName("BannerUrl") val bannerUrl: String?,
    @SerializedName("BannerImage") val bannerImage: List<LocalisedString>?,
    @SerializedName("HideDialog") val hideDialog: Boolean
) {
    /**
     * The server nests the publisher's profile one level down. flatten() lifts only its image and
     * name into the app's Stakkar, and the rest of the profile is dropped.
     */
    data class Publisher(@SerializedName("Profile") val profile: Profile)

    /** The app's model, with the publisher flattened in. */
    fun flatten() = com.galraro.data.station.model.Stakkar(id, publisher.profile.image, publisher.profile.name, type, links, bannerUrl, bannerImage, hideDialog)
}

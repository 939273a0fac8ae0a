package com.galraro.data.station.model.response

import com.google.gson.annotations.SerializedName

/**
 * Stakkars and campaign ads of a station around a track, as the server sends them.
 */
data class TrackExtras(
    @SerializedName("Stakkars") val stakkars: List<Stakkar>,
    @SerializedName("CampaignAds") val campaignAds: List<CampaignAd>
) {
    /**
     * Each campaign ad arrives wrapped in an object with an Ad field.
     */
    data class CampaignAd(@SerializedName("Ad") val ad: Stakkar)
}

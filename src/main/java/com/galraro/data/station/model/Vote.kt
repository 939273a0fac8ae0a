package com.galraro.data.station.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A vote on an item of a station; type is "Like", "Dislike" or "Delete".
 */
data class Vote(
    @SerializedName("Id") val id: Int,
    @SerializedName("Type") val type: String,
    @SerializedName("Category") val category: String,
    @SerializedName("Date") val date: Date
)

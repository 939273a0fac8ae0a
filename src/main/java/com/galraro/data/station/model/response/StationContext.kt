package com.galraro.data.station.model.response

import com.google.gson.annotations.SerializedName

/**
 * IsInCollection is read as isFavourited: whether the station is in the user's collection.
 */
data class StationContext(@SerializedName("IsInCollection") val isFavourited: Boolean)

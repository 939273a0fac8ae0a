/*
 * Gson model telling whether a track is in the user's collection.
 */
package com.galraro.data.track.model.response

import com.google.gson.annotations.SerializedName

data class TrackContext(
    @SerializedName("IsInCollection")
    var isFavourited: Boolean
)

/*
 * Gson model for an album's context, with one collection-membership flag.
 */
package com.galraro.data.album.model.response

import com.google.gson.annotations.SerializedName

data class AlbumContext(
        @SerializedName("IsInCollection")
        var isFavourited: Boolean
)

package com.galraro.data.playlist.model.response

import com.google.gson.annotations.SerializedName

/**
 * isFavourited carries the server's IsInCollection flag.
 */
data class PlaylistContext(@SerializedName("IsInCollection") val isFavourited: Boolean)

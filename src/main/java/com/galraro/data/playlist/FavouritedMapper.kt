/*
 * Reads the favourited flag out of a playlist's user context response, for the follow check.
 */
package com.galraro.data.playlist

import com.galraro.data.playlist.model.response.PlaylistContext

object FavouritedMapper {
    fun isFavourited(playlistContext : PlaylistContext) : Boolean {
        return playlistContext.isFavourited
    }
}

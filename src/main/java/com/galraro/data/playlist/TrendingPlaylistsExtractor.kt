/*
 * Returns only the items of a paged trending-playlists response, as getPlaylists consumes them.
 */
package com.galraro.data.playlist

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.util.PagedResponse

object TrendingPlaylistsExtractor {
    fun extractPlaylists(it: PagedResponse<Playlist>): List<Playlist> {
        return it.items
    }
}

/*
 * Returns only the items of a paged tag-search response, for searchPlaylists.
 */
package com.galraro.data.playlist

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.util.PagedResponse

object PlaylistsExtractor {
    fun extractPlaylists(it: PagedResponse<Playlist>): List<Playlist> {
        return it.items
    }
}

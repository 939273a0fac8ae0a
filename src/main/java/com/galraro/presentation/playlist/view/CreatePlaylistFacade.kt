/*
 * Declares playlist creation as one Single, with optional cover image bytes and their file name.
 */
package com.galraro.presentation.playlist.view

import com.galraro.data.playlist.model.Playlist
import io.reactivex.Single

interface CreatePlaylistFacade {
    fun createPlaylist(title: String, description: String, coverImage: ByteArray?, fileName: String?): Single<Playlist>
}

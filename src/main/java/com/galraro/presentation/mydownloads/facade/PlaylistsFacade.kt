package com.galraro.presentation.mydownloads.facade

import com.galraro.data.playlist.model.Playlist
import io.reactivex.w

/**
 * Downloaded playlists plus a separately delivered count, each cached by presenters.
 */
interface PlaylistsFacade {
    val playlists: w<List<Playlist>>
    val playlistCount: w<Long>
}

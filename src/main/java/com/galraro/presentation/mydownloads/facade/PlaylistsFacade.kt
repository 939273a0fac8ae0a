/*
 * Supplies playlists and their count as RxJava Single sources.
 */
package com.galraro.presentation.mydownloads.facade

import com.galraro.data.playlist.model.Playlist
import io.reactivex.Single

interface PlaylistsFacade {
    val playlists: Single<List<Playlist>>
    val playlistCount: Single<Long>
}

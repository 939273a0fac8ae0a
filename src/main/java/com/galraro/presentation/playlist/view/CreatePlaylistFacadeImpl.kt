/*
 * Creates a playlist and then, only when both cover bytes and a file name are given, uploads the
 * cover under the new playlist's id. The value returned by the upload replaces the playlist's
 * coverImage as a one-element list, so the emitted object is the created playlist, mutated.
 */
package com.galraro.presentation.playlist.view

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.storage.PlaylistService
import io.reactivex.Single

class CreatePlaylistFacadeImpl constructor(playlistRepository: PlaylistService) : CreatePlaylistFacade {

    val playlistRepository: PlaylistService = playlistRepository

    /**
     * With bytes but a null file name, no upload happens and the playlist is emitted as created.
     */
    override fun createPlaylist(title: String, description: String, coverImage: ByteArray?, fileName: String?) =
        playlistRepository.createPlaylist(title, description).flatMap { playlist: Playlist ->
            if (coverImage != null && fileName != null) {
                playlistRepository.uploadCoverImage(playlist.id, coverImage, fileName)
                    .flatMap { localised ->
                        playlist.coverImage = listOf(localised)
                        Single.just(playlist)
                    }
                    // A failed cover upload still yields the created playlist
                    .onErrorResumeNext { _: Throwable -> Single.just(playlist) }
            } else Single.just(playlist)
        }
}

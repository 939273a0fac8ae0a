/*
 * Creates a playlist through the playlist service, optionally uploads a cover image for it, then
 * stores the result in the library store. Deletion goes straight to the service. The creation
 * steps run one after another inside a single Single, so a failure at any step fails the whole
 * chain.
 */
package com.galraro.adapter

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.PlaylistService
import com.galraro.presentation.playlist.view.PlaylistEditor
import io.reactivex.Single

class PlaylistEditAdapter(val playlistRepository: PlaylistService,
                          val realmRepository: LibraryStore) : PlaylistEditor {

    override fun createPlaylist(userId: Int, title: String, description: String, coverImage: ByteArray?, coverImageType: String?): Single<Playlist> {

        return playlistRepository.editPlaylist(userId, title, description).flatMap { playlist ->

            if (coverImage != null && coverImageType != null) {


                // The upload runs only when both the image bytes and the type are present. Its
                // returned value becomes the playlist's only cover entry.
                playlistRepository.uploadCoverImage(playlist.id, coverImage, coverImageType).flatMap {

                    playlist.coverImage = listOf(it)
                    Single.just(playlist)
                }

            } else Single.just(playlist)

        }.flatMap { playlist ->

            realmRepository.savePlaylist(playlist).flatMap {

                // Callers receive the playlist itself, not the value savePlaylist emits.
                Single.just(playlist)
            }
        }

    }

    override fun removePlaylist(playlistId: Int): Single<Any> {
        return playlistRepository.deletePlaylist(playlistId)
    }
}

/*
 * Declares creating and removing playlists, each answered by a one-value RxJava Single.
 */
package com.galraro.presentation.playlist.view

import com.galraro.data.playlist.model.Playlist
import io.reactivex.Single

interface PlaylistEditor {

    fun createPlaylist(tuneId: Int, title: String, description: String, imageFile: ByteArray?, language: String?): Single<Playlist>
    fun removePlaylist(tuneId:Int): Single<Any>
}

package com.galraro.presentation.album.interactor

import com.galraro.data.album.model.Album
import com.galraro.data.realm.model.roProduct
import com.galraro.data.track.model.Track
import io.reactivex.w

/**
 * Calls that return w deliver results asynchronously; the Boolean calls return current state
 * immediately.
 */
interface AlbumInteractor {
    fun getAlbum(albumId: Int): w<Album>
    fun getTracks(albumId: Int, trackIds: List<Int>): w<List<Track>>
    fun saveAlbum(album: Album): w<Any>
    fun saveAlbumTracks(album: Album, tracks: List<Track>): w<Any>
    fun isLoading(): Boolean
    fun hasMorePages(): Boolean
    /**
     * hasMorePages and isLoading let callers avoid requesting a page while one is in flight or
     * when none remain.
     */
    fun getAlbums(page: Int): w<List<Album>>
    fun isFavorite(): Boolean
    fun getTrack(trackId: Int): w<Track>
    fun isDownloaded(): Boolean
    fun isSaved(contentId: Int): w<Boolean>
    fun isRemoved(): Boolean
    fun getProduct(contentId: Int): w<roProduct>
    fun isPlayable(): Boolean
    fun getAlbumProduct(albumId: Int): w<roProduct>
    fun isConnected(): Boolean
}

/*
 * Declares the album screen's data operations: fetching an album, its tracks, single tracks and
 * products by id, paging through albums, saving an album with or without its tracks, and querying
 * state.
 */
package com.galraro.presentation.album.interactor

import com.galraro.data.album.model.Album
import com.galraro.data.realm.model.roProduct
import com.galraro.data.track.model.Track
import io.reactivex.Single

/**
 * Calls that return Single deliver results asynchronously; the Boolean calls return current state
 * immediately.
 */
interface AlbumInteractor {
    fun getAlbum(albumId: Int): Single<Album>
    fun getTracks(albumId: Int, trackIds: List<Int>): Single<List<Track>>
    fun saveAlbum(album: Album): Single<Any>
    fun saveAlbumTracks(album: Album, tracks: List<Track>): Single<Any>
    /**
     * These Boolean queries take no argument, so their answers come from state held inside the
     * implementation.
     */
    fun isLoading(): Boolean
    fun hasMorePages(): Boolean
    fun getAlbums(page: Int): Single<List<Album>>
    fun isFavorite(): Boolean
    fun getTrack(trackId: Int): Single<Track>
    fun isDownloaded(): Boolean
    fun isSaved(contentId: Int): Single<Boolean>
    fun isRemoved(): Boolean
    fun getProduct(contentId: Int): Single<roProduct>
    fun isPlayable(): Boolean
    fun getAlbumProduct(albumId: Int): Single<roProduct>
    fun isConnected(): Boolean
}

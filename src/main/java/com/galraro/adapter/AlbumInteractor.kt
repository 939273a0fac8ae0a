/*
 * Implements the album facade by forwarding calls to several stores and services. Album and track
 * reads go to LibraryStore when PlayerState.isPlaying() is true and to AlbumService otherwise.
 * Track lists are then marked as cached or not, using CacheStore, and sorted by track number. Save
 * operations chain RxJava Singles in a fixed order. The boolean queries read one flag each from
 * user settings, the auth token, device state or player state, and a null settings object or token
 * counts as false.
 */
package com.galraro.adapter

import com.galraro.data.album.model.Album
import com.galraro.data.realm.model.ProductType
import com.galraro.data.realm.model.roProduct
import com.galraro.data.track.model.Track
import com.galraro.data.storage.AlbumService
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.CacheStore
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.LyricsService
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.UserService
import com.galraro.presentation.album.interactor.AlbumInteractor as AlbumFacade
import io.reactivex.Single

class AlbumInteractor(
    val albumRepository: AlbumService,
    private val trackRepository: LyricsService,
    private val userRepository: UserService,
    private val deviceRepository: DeviceStore,
    private val settingRepository: PlayerState,
    val cacheRepository: CacheStore,
    private val authenticationTokenRepository: AuthService,
    val realmRepository: LibraryStore
) : AlbumFacade {
    override fun getAlbum(id: Int): Single<Album> {
        // The same isPlaying() switch is used in getTracks, so an album and its tracks come from
        // the same source.
        return if (settingRepository.isPlaying()) {
            realmRepository.getAlbum(id)
        } else {
            albumRepository.get(id)
        }
    }

    override fun getAlbums(id: Int): Single<List<Album>> {
        return albumRepository.getArtistAlbums(id)
    }

    override fun getTrack(id: Int): Single<Track> {
        return trackRepository.getTrack(id)
    }

    override fun getTracks(id: Int, ids: List<Int>): Single<List<Track>> {
        // On the LibraryStore path tracks are looked up by the given ids. On the AlbumService path
        // only the album id is used and ids is ignored.
        return if (settingRepository.isPlaying()) {
            realmRepository.getTracksByIds(ids)
        } else {
            albumRepository.getAlbumTracks(id)
        }.map {
            val result: MutableList<Track> = mutableListOf()
            for (track: Track in it) {
                // A track counts as cached when CacheStore returns a non-null key for its id. The
                // flag is set on the track object that came from the source.
                track.isCached = cacheRepository.getCacheKeyFor(track.id) != null
                result.add(track)
            }
            // sortedWith returns a new list and is stable, so tracks with equal track numbers keep
            // the order the source gave them.
            result.sortedWith(TrackNumberComparator())
        }
    }

    override fun isSaved(id: Int): Single<Boolean> {
        return albumRepository.isAlbumSaved(id)
    }

    override fun saveAlbum(album: Album): Single<Any> {
        // Works as a toggle. If the release is already saved it is deleted, otherwise it is saved.
        // Both the check and the write use primaryRelease.id, not the album's own id.
        return isSaved(album.primaryRelease.id)
            .flatMap { saved -> if (saved) albumRepository.deleteAlbum(album.primaryRelease.id) else albumRepository.saveAlbum(album.primaryRelease.id) }
    }

    override fun isLoading(): Boolean {
        return userRepository.getSettings()?.allowAlbumNavigation ?: false
    }

    override fun hasMorePages(): Boolean {
        return settingRepository.isMobileDataStreamingAllowed() || deviceRepository.isPushEnabled()
    }

    override fun isFavorite(): Boolean {
        return deviceRepository.isOnline()
    }

    override fun saveAlbumTracks(album: Album, tracks: List<Track>): Single<Any> {
        // Runs three steps in order: the product lookup (with the current time in milliseconds),
        // then saveAlbum, then filterTracks. Each step starts only after the previous one
        // succeeds, and the earlier results are discarded. An error at any step stops the rest.
        return realmRepository.getProductByCode(
            album.primaryRelease.id,
            ProductType.ALBUM.value,
            album.primaryRelease.trackIds,
            System.currentTimeMillis()
        ).flatMap { realmRepository.saveAlbum(album) }.flatMap { realmRepository.filterTracks(tracks) }
    }

    override fun isDownloaded(): Boolean {
        return userRepository.getSettings()?.allowSync ?: false
    }

    override fun isRemoved(): Boolean {
        return authenticationTokenRepository.getToken()?.hasCatalogueSyncRight ?: false
    }

    override fun getProduct(id: Int): Single<roProduct> {
        return realmRepository.getProduct(id)
    }

    override fun isPlayable(): Boolean {
        return settingRepository.isPlaying()
    }

    override fun getAlbumProduct(id: Int): Single<roProduct> {
        return realmRepository.getProductForItem(id, -1L)
    }

    override fun isConnected(): Boolean {
        return authenticationTokenRepository.getToken()?.hasAlbumShuffleRight ?: false
    }
}

/*
 * Serves playlist screens by passing calls on to the playlist, library, user, profile, auth,
 * device and player-state collaborators. Most methods forward a call unchanged. The
 * Single-returning ones do nothing until subscribed, while the Boolean checks read their sources
 * synchronously. deletePlaylist and addTracksToPlaylist chain several calls, and each step starts
 * only after the previous one emits.
 */
package com.galraro.adapter

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.realm.model.ProductType
import com.galraro.data.realm.model.roProduct
import com.galraro.data.track.model.Track
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.PlaylistService
import com.galraro.data.storage.ProfileService
import com.galraro.data.storage.UserService
import com.galraro.presentation.playlist.view.PlaylistRepository
import io.reactivex.Single

class PlaylistPresenterImpl(val playlistRepository: PlaylistService,
                            private val settingRepository: PlayerState,
                            private val deviceRepository: DeviceStore,
                            val realmRepository: LibraryStore,
                            private val userRepository: UserService,
                            private val authenticationTokenRepository: AuthService,
                            private val profileRepository: ProfileService) : PlaylistRepository {

    override fun fetchPlaylist(playlistId: Int): Single<Playlist> {
        return playlistRepository.get(playlistId)
    }

    override fun getPlaylistDetails(playlistId: Int): Single<Playlist> {
        // Same lookup as fetchPlaylist, but with true passed as the second argument.
        return playlistRepository.get(playlistId, true)
    }

    override fun fetchTracks(playlistId: Int): Single<List<Track>> {
        return playlistRepository.getPlaylistTracks(playlistId)
    }

    override fun isPlaylistFollowed(playlistId: Int): Single<Boolean> {
        return playlistRepository.isPlaylistFollowed(playlistId)
    }

    override fun deletePlaylist(playlistId: Int): Single<Any> {
        // Toggles the follow state: a followed playlist is unfollowed and an unfollowed one is
        // followed, so two calls in a row return to the starting state.
        return isPlaylistFollowed(playlistId).flatMap {
            if (it) playlistRepository.unfollowPlaylist(playlistId)
            else playlistRepository.followPlaylist(playlistId)
        }
    }

    override fun isPlaylistShared(creatorId: Int): Single<Boolean> {

        return userRepository.get().map {

            // True only when the current user's userId equals the given creator id.
            it.userId == creatorId
        }
    }

    override fun fetchProfile(creatorId: Int): Single<Profile> {

        return profileRepository.getProfile(creatorId)
    }

    override fun isOnline(): Boolean {
        // True when mobile-data streaming is allowed or push is enabled; it is false only when
        // both are false.
        return settingRepository.isMobileDataStreamingAllowed() || deviceRepository.isPushEnabled()
    }

    override fun isPlaying(): Boolean {
        return deviceRepository.isOnline()
    }

    override fun addTracksToPlaylist(playlist: Playlist, tracks: List<Track>): Single<Any> {

        // Three steps run in order: look up the product using the playlist's track ids and the
        // current time, save the playlist, then filter the given tracks. Only the filter result
        // reaches the caller; the first two results are dropped.
        return realmRepository.getProductByCode(playlist.id, ProductType.PLAYLIST.value, playlist.trackIds.map { it.trackId }, System.currentTimeMillis()).flatMap {

            return@flatMap realmRepository.savePlaylist(playlist)
        }.flatMap {

            return@flatMap realmRepository.filterTracks(tracks)
        }
    }


    override fun isLoading(): Boolean {
        // A missing settings object counts as false.
        return userRepository.getSettings()?.allowSync ?: false
    }

    override fun isEmpty(): Boolean {
        // A missing token also counts as false.
        return authenticationTokenRepository.getToken()?.hasCatalogueSyncRight ?: false
    }


    override fun fetchProduct(playlistId: Int): Single<roProduct> {
        return realmRepository.getProduct(playlistId)
    }

    override fun isConnected(): Boolean {
        return settingRepository.isPlaying()
    }

    override fun fetchProductDetails(playlistId: Int): Single<roProduct> {

        // Passes -1 as the second argument to the library lookup.
        return realmRepository.getProductForItem(playlistId, -1)
    }
}

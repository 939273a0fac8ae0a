/*
 * Adapts the artist, station, user, token, device, library and player-state sources to
 * StationOverviewFacade. Network lookups go to the artist and station services, and offline data
 * goes to the library store. The save path creates a product record, stores the station, and then
 * filters the tracks, in that order. The boolean checks read token rights, player or device flags,
 * or user settings, and each returns false when its source is null.
 */
package com.galraro.adapter

import com.galraro.data.artist.model.Artist
import com.galraro.data.realm.model.ProductType
import com.galraro.data.realm.model.roProduct
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import com.galraro.data.storage.ArtistService
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.StationService
import com.galraro.data.storage.UserService
import com.galraro.presentation.station.facade.StationOverviewFacade
import io.reactivex.Single

class StationSyncGateway(       private val userRepository              : UserService,
                                private val artistRepository            : ArtistService,
                                private val stationRepository           : StationService,
                                private val authenticationTokenRepository : AuthService,
                                private val deviceRepository            : DeviceStore,
                                       val realmRepository               : LibraryStore,
                                private val settingRepository           : PlayerState) : StationOverviewFacade
{
    override fun loadArtists(station: Station): Single<List<Artist>> {
        return artistRepository.getFollowedArtists(station.id)
    }

    override fun removeSync(stationId: Int): Single<roProduct> {
        return realmRepository.getProductForItem(stationId, -1L)
    }

    override fun loadSimilarStations(station: Station): Single<List<Station>> {
        return stationRepository.getStationListeners(station.id)
    }

    override fun saveTracks(station: Station, tracks: List<Track>): Single<Any> {
        // User stations are stored as LOCAL_MIX products and every other station type as STATION,
        // so the same id can map to different product types.
        val productType = if(station.type == Station.StationType.USER) ProductType.LOCAL_MIX.value else ProductType.STATION.value
        // The product is recorded with the track ids and the current time. Saving the station and
        // filtering the tracks each wait on the step before, and the Single emits filterTracks'
        // result.
        return realmRepository.getProductByCode(station.id, productType, tracks.map { it.id }, System.currentTimeMillis())
                .flatMap { realmRepository.saveStation(station) }
                .flatMap { realmRepository.filterTracks(tracks) }
    }

    override fun loadTracks(stationId: Int): Single<List<Track>> {
        return stationRepository.getStationTracks(stationId)
    }

    override fun loadProduct(stationId: Int): Single<roProduct> {
        return realmRepository.getProduct(stationId)
    }

    override fun canPlayOffline(): Boolean {
        // With no token the answer is false; otherwise it follows the token's
        // hasArtistShuffleRight.
        return authenticationTokenRepository.getToken()?.hasArtistShuffleRight ?: false
    }

    override fun isNetworkAvailable(): Boolean {
        // With no token this is false; otherwise it returns hasCatalogueSyncRight from the token,
        // not a connectivity check.
        return authenticationTokenRepository.getToken()?.hasCatalogueSyncRight ?: false
    }

    override fun loadOfflineTracks(id: Int): Single<List<Track>> {
        // The stored product gives the track id list, and those ids are then looked up in the
        // library store. If no product is stored for the id, no tracks are loaded.
        return realmRepository.getProduct(id)
                        .map(TrackIdsMapper)
                        .flatMap { realmRepository.getTracksByIds(it) }
    }

    override fun isOfflineMode(): Boolean {
        return settingRepository.isPlaying()
    }

    override fun isSyncing(): Boolean {
        // True when either mobile data streaming is allowed or push is enabled.
        return settingRepository.isMobileDataStreamingAllowed() || deviceRepository.isPushEnabled()
    }

    override fun isDownloadEnabled(): Boolean {
        return deviceRepository.isOnline()
    }

    override fun isConnected(): Boolean {
        // Missing user settings count as false; otherwise allowSync decides.
        return userRepository.getSettings()?.allowSync ?: false
    }
}

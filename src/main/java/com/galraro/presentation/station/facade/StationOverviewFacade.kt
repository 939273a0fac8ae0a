package com.galraro.presentation.station.facade

import com.galraro.data.artist.model.Artist
import com.galraro.data.realm.model.roProduct
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import io.reactivex.Single

/**
 * Facade to load the overview content of [Station]s.
 *
 */
interface StationOverviewFacade {

    /**
     * Load [Artist]s of [station].
     *
     * @param station
     * The [Station] object.
     *
     * @return the Rx [Single] to be subscribed to. Emits list of [Artist]s.
     *
     */
    fun loadArtists(station: Station): Single<List<Artist>>

    /**
     * Load [Tracks]s of [station] id.
     *
     * @param id
     * The [Station] id.
     *
     * @return the Rx [Single] to be subscribed to. Emits list of [Track]s.
     *
     */
    fun loadTracks(id: Int): Single<List<Track>>

    /**
     * Load offline [Tracks]s of [station] id.
     *
     * @param id
     * The [Station] id.
     *
     * @return the Rx [Single] to be subscribed to. Emits list of [Track]s.
     *
     */
    fun loadOfflineTracks(id: Int): Single<List<Track>>

    /**
     * Load similar [Station]s of [station].
     *
     * @param station
     * The [Station] to load similar stations.
     *
     * @return the Rx [Single] to be subscribed to. Emits list of [Station]s.
     *
     */
    fun loadSimilarStations(station: Station): Single<List<Station>>

    /**
     * Save offline content of [station] with [tracks] list.
     *
     * @param station
     * The [Station] to sync offline content.
     *
     * @param tracks
     * The [Track]s list to sync offline content to [station].
     *
     * @return the Rx [Single] to be subscribed to. Emits [Any]
     *
     */
    fun saveTracks(station: Station, tracks: List<Track>): Single<Any>

    /**
     * Return [roProduct] from [Station] id.
     *
     * @param id
     * [Station.id] to load [roProduct].
     *
     * @return the Rx [Single] to be subscribed to. Emits [roProduct].
     *
     */
    fun loadProduct(id: Int): Single<roProduct>

    /**
     * Remove offline sync [roProduct] from [Station] id.
     *
     * @param id
     * [Station.id] to remove offline content of station.
     *
     * @return the Rx [Single] to be subscribed to. Emits [roProduct].
     *
     */
    fun removeSync(id: Int): Single<roProduct>

    /**
     * Return whether offline is enabled or not.
     *
     * @return `true` if offline is enabled, `false` otherwise.
     *
     */
    fun isOfflineMode(): Boolean

    /**
     * Return whether app has internet connection or not.
     *
     * @return `true` if internet is avaliable, `false` otherwise.
     *
     */
    fun isConnected(): Boolean

    /**
     * Return whether station is being made available offline.
     *
     * @return `true` if station is being made available offline, `false` otherwise.
     *
     */
    fun isSyncing(): Boolean

    /**
     * Return whether offline sync is enabled or not.
     *
     * @return `true` if offline sync is enabled, `false` otherwise.
     *
     */
    fun isDownloadEnabled(): Boolean

    /**
     * Return whether the station can be played offline or not.
     *
     * @return `true` if the station can be played offline, `false` otherwise.
     *
     */
    fun canPlayOffline(): Boolean

    /**
     * Return whether network is available or not.
     *
     * @return `true` if network is available, `false` otherwise.
     *
     */
    fun isNetworkAvailable(): Boolean
}

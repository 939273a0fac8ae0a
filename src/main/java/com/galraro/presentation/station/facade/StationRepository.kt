package com.galraro.presentation.station.facade

import com.galraro.data.station.model.Station
import io.reactivex.Single

/**
 * Repository to manage [Station]s.
 *
 */
interface StationRepository {

    /**
     * Saves content of a specific [Station] offline.
     *
     * @param station
     * The [Station] to store on local storage.
     *
     * @return the Rx [Single] to be subscribed to. Emit an object representing success.
     *
     */
    fun syncStation(station: Station): Single<Any>

    /**
     * Loads information about a [Station].
     *
     * @param id
     * The id of the [Station] to load.
     *
     * @return the Rx [Single] to be subscribed to. Emit the [Station].
     *
     */
    fun loadStation(id: Int): Single<Station>

    /**
     * Checks whether a specific [Station] has been saved.
     *
     * @param station
     * The [Station] to check.
     *
     * @return the Rx [Single] to be subscribed to. Emit whether the [Station] is saved.
     *
     */
    fun isStationSaved(station: Station): Single<Boolean>

    /**
     * Return whether offline is enabled or not.
     *
     * @return `true` if offline is enabled, `false` otherwise.
     *
     */
    fun isOfflineEnabled(): Boolean
}

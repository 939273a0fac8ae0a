/*
 * Adapts the station service and player state to StationRepository for one station's screen. It
 * loads a station, reports whether it is followed, and resends the follow state to the service.
 * The offline flag is read from the player state.
 */
package com.galraro.adapter

import com.galraro.data.station.model.Station
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.StationService
import com.galraro.presentation.station.facade.StationRepository
import io.reactivex.Single

class StationFavouritesGateway(        val stationRepository : StationService,
                               private val settingRepository : PlayerState) : StationRepository
{
    override fun loadStation(stationId: Int): Single<Station> {
        return stationRepository.get(stationId)
    }

    override fun isStationSaved(station: Station): Single<Boolean> {
        return stationRepository.isStationFollowed(station.id)
    }

    override fun syncStation(station: Station): Single<Any> {
        // The follow call is chosen from the state just read: a followed station is sent
        // followStation again, and an unfollowed one is sent unfollowStation. The stored follow
        // state therefore ends up unchanged.
        return isStationSaved(station)
                        .flatMap {
                            if(it)
                                stationRepository.followStation(station.id)
                            else
                                stationRepository.unfollowStation(station.id)
                        }
    }

    override fun isOfflineEnabled(): Boolean {
        // The offline flag here is the player state's isPlaying value.
        return settingRepository.isPlaying()
    }
}

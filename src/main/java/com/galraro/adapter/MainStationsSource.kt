/*
 * Serves the main screen by passing station requests straight to the station service, either the
 * featured stations as one list or a single page chosen by page number and size. The catalogue
 * sync right comes from the stored token and is false when there is no token.
 */
package com.galraro.adapter

import com.galraro.data.station.model.Station
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.StationService
import com.galraro.data.storage.UserService
import com.galraro.presentation.main.facade.MainInteractor
import io.reactivex.Single

class MainStationsSource(
    private val stationRepository: StationService,
    private val userRepository: UserService,
    private val authenticationTokenRepository: AuthService,
    private val realmRepository: LibraryStore
) : MainInteractor {

    override fun loadStations(): Single<List<Station>> = stationRepository.featuredStations

    override fun loadStationsPage(page: Int, pageSize: Int): Single<List<Station>> = stationRepository.getStationPage(page, pageSize)

    override fun hasCatalogueSyncRight(): Boolean = authenticationTokenRepository.getToken()?.hasCatalogueSyncRight ?: false
}

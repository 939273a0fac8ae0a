package com.galraro.presentation.main.facade

import com.galraro.data.station.model.Station
import io.reactivex.Single

/**
 * Stations for the My Music tab and the right that opens My Downloads.
 */
interface MainInteractor {
    fun loadStations(): Single<List<Station>>

    /**
     * Unlike loadStations, this returns a single page of stations, selected by page and sized by
     * pageSize.
     */
    fun loadStationsPage(page: Int, pageSize: Int): Single<List<Station>>

    fun hasCatalogueSyncRight(): Boolean
}

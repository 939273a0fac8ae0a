package com.galraro.presentation.main.facade

import com.galraro.data.page.model.Page
import com.galraro.data.station.model.Station
import io.reactivex.Single

/**
 * Banner pages for the Home tab and the station a banner opens.
 */
interface MainPresenter {
    fun getPages(): Single<List<Page>>

    fun getCarouselPages(): Single<List<Page>>

    /**
     * Called when a STATION banner is tapped, with the page's itemId as stationId.
     */
    fun getStation(stationId: Int): Single<Station>
}

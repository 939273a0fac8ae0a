package com.galraro.presentation.mydownloads.facade

import com.galraro.data.station.model.Station
import io.reactivex.w

/**
 * Downloaded stations plus a separately delivered count, each cached by presenters.
 */
interface StationsFacade {
    val stations: w<List<Station>>
    val stationCount: w<Long>
}

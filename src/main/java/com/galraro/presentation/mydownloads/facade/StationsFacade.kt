/*
 * Supplies stations and their count as RxJava Single sources.
 */
package com.galraro.presentation.mydownloads.facade

import com.galraro.data.station.model.Station
import io.reactivex.Single

interface StationsFacade {
    val stations: Single<List<Station>>
    val stationCount: Single<Long>
}

/*
 * Supplies the main screen with home carousel pages, carousel pages and single stations by passing
 * each request to the page and station services. Home pages are requested for the current user and
 * this device, along with the local time offset.
 */
package com.galraro.adapter

import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.data.page.model.Page
import com.galraro.data.station.model.Station
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PageService
import com.galraro.data.storage.StationService
import com.galraro.data.storage.UserService
import com.galraro.presentation.main.facade.MainPresenter
import io.reactivex.Single
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

class MainPageGateway(private val userRepository: UserService, val deviceRepository: DeviceStore, private val stationRepository: StationService, val pageRepository: PageService) : MainPresenter {

    override fun getPages(): Single<List<Page>> =
            userRepository.get().flatMap {
                // The device ID is looked up in the user's device list by this device's unique ID;
                // if none matches, the !! throws inside flatMap and the Single fails.
                val deviceId = it.devices.findDeviceIdByUniqueId(deviceRepository.getDeviceId())!!
                // Current offset in hours, including fractional hours and daylight saving
                val tzOffset = GregorianCalendar().let { TimeUnit.MILLISECONDS.toMinutes(it.timeZone.getOffset(it.timeInMillis).toLong()) / 60.0 }
                // A zone at UTC+5:30 gives 19800000 ms, which is 330 minutes, and 330 / 60.0 = 5.5
                // hours; dividing by a Double keeps the half hour.
                pageRepository.getPagesByLanguage("HomeCarousel", it.userId, deviceId, tzOffset)
            }

    override fun getCarouselPages() : Single<List<Page>> = pageRepository.getCarouselByLanguage()

    override fun getStation(stationId: Int): Single<Station> {
        return stationRepository.get(stationId)
    }
}

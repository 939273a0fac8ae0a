/*
 * Realm-stored copy of a Station. fromStation fills a fresh instance and returns it, and toStation
 * builds a new Station from the stored values. The type is stored as its string value and parsed
 * back with StationType.fromString. Each localised list is converted element by element to and
 * from roLocalisedString.
 */
package com.galraro.data.realm.model

import com.galraro.data.station.model.Station
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class roStation : RealmObject() {
    @PrimaryKey var stationId: Int
    var stationType: String
    var name: RealmList<roLocalisedString>
    var description: RealmList<roLocalisedString>
    var coverImage: RealmList<roLocalisedString>
    var bannerImage: RealmList<roLocalisedString>
    var bannerUrl: String? = null
    var isActive: Boolean = false

    init {
        stationId = -1
        stationType = ""
        name = RealmList()
        description = RealmList()
        coverImage = RealmList()
        // The lists start empty here, and fromStation appends to them.
        bannerImage = RealmList()
    }

    fun fromStation(station: Station): roStation {
        stationId = station.id
        // Stores type.value, which toStation turns back into a type through
        // StationType.fromString.
        stationType = station.type.value
        name.addAll(station.name.map { roLocalisedString().fromLocalisedString(it) })
        description.addAll(station.description.map { roLocalisedString().fromLocalisedString(it) })
        coverImage.addAll(station.coverImage.map { roLocalisedString().fromLocalisedString(it) })
        bannerImage.addAll(station.bannerImage.map { roLocalisedString().fromLocalisedString(it) })
        bannerUrl = station.bannerURL
        isActive = station.isActive

        return this
    }

    fun toStation(): Station {

        // The mapped lists are copied into MutableLists, so the Station holds no RealmList.
        return Station(
            stationId,
            Station.StationType.fromString(stationType),
            name.map { it.toLocalisedString() }.toMutableList(),
            description.map { it.toLocalisedString() }.toMutableList(),
            coverImage.map { it.toLocalisedString() }.toMutableList(),
            bannerImage.map { it.toLocalisedString() }.toMutableList(),
            bannerUrl,
            isActive
        )
    }
}

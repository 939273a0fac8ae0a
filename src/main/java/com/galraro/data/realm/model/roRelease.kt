/*
 * Realm-stored copy of a Release. fromRelease fills a fresh instance field by field, turning
 * artists, volumes and label into their Realm types, and toRelease builds a new Release from the
 * stored values. The init block gives the required fields placeholder values (-1, empty string,
 * empty list) so the object is complete before fromRelease runs. fromRelease appends to the lists
 * rather than replacing them, so a second call on the same instance adds the entries again.
 */
package com.galraro.data.realm.model

import com.galraro.data.album.model.Release
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class roRelease : RealmObject() {
    /**
     * Primary key; holds -1 from init until fromRelease copies the release id.
     */
    @PrimaryKey var releaseId: Int
    var albumId: Int
    var artists: RealmList<roArtistInfo>
    var name: String
    var isExplicit: Boolean = false
    var numberOfVolumes: Int
    var trackIds: RealmList<Int>
    var duration: Int
    var volumes: RealmList<roVolume>
    var image: String
    var webPath: String? = null
    var copyRight: String? = null
    var label: roLabel? = null
    var originalReleaseDate: Date? = null
    var physicalReleaseDate: Date? = null
    var digitalReleaseDate: Date? = null
    var saleAvailabilityDateTime: Date? = null
    var streamAvailabilityDateTime: Date? = null
    var allowDownload: Boolean = false
    var allowStream: Boolean = false

    init {
        releaseId = -1
        albumId = -1
        artists = RealmList()
        name = ""
        numberOfVolumes = -1
        trackIds = RealmList()
        duration = -1
        volumes = RealmList()
        image = ""
    }

    fun fromRelease(release: Release): roRelease {
        releaseId = release.id
        albumId = release.albumId
        // Each artist becomes a new roArtistInfo, appended to the list created in init.
        artists.addAll(release.artists.map { roArtistInfo().fromArtistInfo(it) })
        name = release.name
        isExplicit = release.isExplicit
        numberOfVolumes = release.numberOfVolumes
        trackIds.addAll(release.trackIds)
        duration = release.duration
        volumes.addAll(release.volumes.map { roVolume().fromVolume(it) })
        image = release.image
        webPath = release.webPath
        copyRight = release.copyRight
        // The label is always assigned here, and toRelease later reads it with !!.
        label = roLabel().fromLabel(release.label)
        originalReleaseDate = release.originalReleaseDate
        physicalReleaseDate = release.physicalReleaseDate
        digitalReleaseDate = release.digitalReleaseDate
        saleAvailabilityDateTime = release.saleAvailabilityDateTime
        streamAvailabilityDateTime = release.streamAvailabilityDateTime
        allowDownload = release.allowDownload
        allowStream = release.allowStream

        return this
    }

    fun toRelease(): Release {
        // Constructor arguments are positional, so their order must match Release's parameter
        // order exactly.
        return Release(
            releaseId,
            albumId,
            artists.map { it.toArtistInfo() }.toMutableList(),
            name,
            isExplicit,
            numberOfVolumes,
            mutableListOf<Int>().apply {
                // Copies the track ids into a plain mutable list, so the Release does not hold the
                // RealmList itself.
                addAll(trackIds)
            },
            duration,
            volumes.map { it.toVolume() }.toMutableList(),
            image,
            webPath,
            copyRight,
            label!!.toLabel(),
            originalReleaseDate,
            physicalReleaseDate,
            digitalReleaseDate,
            saleAvailabilityDateTime,
            streamAvailabilityDateTime,
            allowDownload,
            allowStream
        )
    }
}

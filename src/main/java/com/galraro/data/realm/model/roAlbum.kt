/*
 * Realm-persisted album mirroring Album, with artists and the primary release as nested Realm
 * objects and release ids as a Realm list; fromAlbum fills it and toAlbum rebuilds the model.
 */
package com.galraro.data.realm.model

import com.galraro.data.album.model.Album
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class roAlbum() : RealmObject() {

    @PrimaryKey var albumId: Int

    var name: String

    var artists: RealmList<roArtistInfo>

    var primaryRelease: roRelease? = null

    var releaseIds: RealmList<Int>

    init {
        albumId = -1
        name = ""
        artists = RealmList()
        releaseIds = RealmList()
    }

    fun fromAlbum(album: Album): roAlbum = apply {
        albumId = album.id
        name = album.name
        // addAll appends, so calling fromAlbum twice on one instance duplicates artists and
        // release ids.
        artists.addAll(album.artists.map { roArtistInfo().fromArtistInfo(it) })
        primaryRelease = roRelease().fromRelease(album.primaryRelease)
        releaseIds.addAll(album.releaseIds)
    }

    /**
     * The !! throws if primaryRelease is still null, as on an instance fromAlbum never filled.
     */
    fun toAlbum(): Album = Album(
            id = albumId,
            name = name,
            artists = artists.map { it.toArtistInfo() },
            releaseIds = releaseIds.toMutableList(),
            primaryRelease = primaryRelease!!.toRelease())
}

/*
 * Realm-persisted pair of artist id and name, copied from ArtistInfo by fromArtistInfo and back by
 * toArtistInfo; roAlbum keeps a list of these for its artists.
 */
package com.galraro.data.realm.model

import com.galraro.data.artist.model.ArtistInfo
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class roArtistInfo : RealmObject() {

    @PrimaryKey var artistId: Int
    var name: String

    init {
        artistId = -1
        name = ""
    }

    fun fromArtistInfo(artistInfo: ArtistInfo): roArtistInfo = apply {
        artistId = artistInfo.id
        name = artistInfo.name
    }

    fun toArtistInfo(): ArtistInfo = ArtistInfo(
            id = artistId,
            name = name
    )
}

/*
 * Realm-persisted artist holding id, name and optional image, converted to and from Artist.
 */
package com.galraro.data.realm.model

import com.galraro.data.artist.model.Artist
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class roArtist : RealmObject() {

    @PrimaryKey var artistId: Int
    var name: String

    var image: String? = null

    init {
        artistId = -1
        name = ""
    }

    fun fromArtist(artist: Artist): roArtist = apply {
        artistId = artist.id
        name = artist.name
        image = artist.image
    }

    /**
     * The fourth Artist argument is always passed as null, since this object stores no such field.
     */
    fun toArtist(): Artist = Artist(
            artistId,
            name,
            image,
            null
    )
}

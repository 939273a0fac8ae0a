/*
 * Persists a Volume in Realm, with its primary key derived from the track-index range.
 */
package com.galraro.data.realm.model

import com.galraro.data.album.model.Volume

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class roVolume : RealmObject() {

    @PrimaryKey var hash: Int = -1

    var firstTrackIndex: Int = -1

    var lastTrackIndex: Int = -1

    fun fromVolume(volume: Volume): roVolume {
        firstTrackIndex = volume.firstTrackIndex
        lastTrackIndex = volume.lastTrackIndex
        // Must run after both indices are assigned, because getPrimaryHash reads them.
        hash = getPrimaryHash()
        return this
    }

    fun toVolume(): Volume {
        return Volume(
            firstTrackIndex = firstTrackIndex,
            lastTrackIndex = lastTrackIndex
        )
    }

    /**
     * Builds a string such as "firstTrackIndex=1,lastTrackIndex=9" and returns its
     * String.hashCode(). Equal ranges share a key, and different ranges can collide.
     */
    private fun getPrimaryHash(): Int {
        var hashString = ""
        hashString += "firstTrackIndex=" + firstTrackIndex + ","
        hashString += "lastTrackIndex=" + lastTrackIndex
        return hashString.hashCode()
    }
}

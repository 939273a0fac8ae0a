/*
 * Stores a playlist entry in Realm as its own id plus the track it points to. fromPlaylistTrack
 * fills this instance, and toPlaylistTrack builds a new PlaylistTrack.
 */
package com.galraro.data.realm.model

import com.galraro.data.playlist.model.PlaylistTrack

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class roPlaylistTrack(
    @PrimaryKey var playlistTrackId : Int = -1,
    var trackId : Int = -1
) : RealmObject() {

    /**
     * Returns this, so a new instance can be created and filled in one expression.
     */
    fun fromPlaylistTrack(playlistTrack: PlaylistTrack) : roPlaylistTrack {
        playlistTrackId = playlistTrack.id
        trackId = playlistTrack.trackId
        return this
    }

    fun toPlaylistTrack() : PlaylistTrack {
        return PlaylistTrack(
                id = playlistTrackId,
                trackId = trackId
        )
    }
}

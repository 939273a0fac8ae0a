/*
 * Converts a Playlist to and from a form Realm can store. fromPlaylist copies every field into
 * this instance and wraps each localised string and track in a Realm child object. toPlaylist
 * builds a new Playlist by converting each child back.
 */
package com.galraro.data.realm.model

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.util.LocalisedString

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * Open, with a default for every parameter, so Realm can subclass it and build it with no
 * arguments. -1 marks an id, count or duration not yet set, and playlistId is the primary key.
 */
open class roPlaylist(
    @PrimaryKey var playlistId : Int = -1,
    var name : RealmList<roLocalisedString> = RealmList(),
    var description : RealmList<roLocalisedString> = RealmList(),
    var creatorId : Int = -1,
    var creatorName : String? = null,
    var creatorImage : String? = null,
    var trackCount : Int = -1,
    var duration : Int = -1,
    var createDate : Date = Date(),
    var updateDate : Date = Date(),
    var trackIds : RealmList<roPlaylistTrack> = RealmList(),
    var coverImage : RealmList<roLocalisedString> = RealmList()
) : RealmObject() {

    /**
     * Lists are appended to, not cleared, so only a fresh instance ends up matching the source.
     * Returns this for chaining.
     */
    fun fromPlaylist(playlist: Playlist): roPlaylist {
        this.playlistId = playlist.id
        this.name.addAll(playlist.name.map { roLocalisedString().fromLocalisedString(it) })
        this.description.addAll(playlist.description.map { roLocalisedString().fromLocalisedString(it) })
        this.creatorId = playlist.creatorId
        this.creatorName = playlist.creatorName
        this.creatorImage = playlist.creatorImage
        this.trackCount = playlist.trackCount
        this.duration = playlist.duration
        this.createDate = playlist.createDate
        this.updateDate = playlist.updateDate
        this.trackIds.addAll(playlist.trackIds.map { roPlaylistTrack().fromPlaylistTrack(it) })
        this.coverImage.addAll(playlist.coverImage.map { roLocalisedString().fromLocalisedString(it) })
        return this
    }

    /**
     * Each Realm list is mapped to a plain Kotlin list.
     */
    fun toPlaylist(): Playlist {
        return Playlist(
                id = playlistId,
                name = name.map { it.toLocalisedString() },
                description = description.map { it.toLocalisedString() },
                creatorId = creatorId,
                creatorName = creatorName,
                creatorImage = creatorImage,
                trackCount = trackCount,
                duration = duration,
                createDate = createDate,
                updateDate = updateDate,
                trackIds = trackIds.map { it.toPlaylistTrack() },
                coverImage = coverImage.map { it.toLocalisedString() }
        )
    }
}

/*
 * Realm-persisted snapshot of a PlaybackState plus a timestamp, read back as an
 * OfflinePlaybackState. fromPlaybackState copies every field except the timestamp, which must be
 * assigned separately before toOfflinePlaybackState turns it into a Date. The class has no primary
 * key, so each saved copy is its own row.
 */
package com.galraro.data.realm.model

import com.galraro.data.station.model.request.OfflinePlaybackState
import com.galraro.data.station.model.request.PlaybackState
import io.realm.RealmObject
import java.util.Date

open class roPlaybackState : RealmObject() {

    var trackId: Int
    var state: String
    var fileSource: String
    var elapsedSeconds: Long
    var source: String
    var sourceId: Int
    var timestamp: Long
    var guid: String

    /**
     * Realm needs a no-argument constructor, so fields start at -1 or empty until
     * fromPlaybackState fills them.
     */
    init {
        trackId = -1
        state = ""
        fileSource = ""
        elapsedSeconds = -1
        source = ""
        sourceId = -1
        timestamp = -1
        guid = ""
    }

    fun fromPlaybackState(playbackState: PlaybackState) = apply {
        trackId = playbackState.trackId
        state = playbackState.state
        fileSource = playbackState.fileSource
        elapsedSeconds = playbackState.elapsedSeconds
        source = playbackState.source
        sourceId = playbackState.sourceId
        // These Realm fields are non-null, so a null guid is stored as an empty string.
        guid = playbackState.guid.orEmpty()
    }

    /**
     * Date(timestamp) reads epoch milliseconds, and guid goes back to null when empty, so both a
     * null and an empty guid come back as null.
     */
    fun toOfflinePlaybackState(): OfflinePlaybackState = OfflinePlaybackState(timestamp = Date(timestamp),
                                                                              playbackState = PlaybackState(trackId = trackId,
                                                                                                            state = state,
                                                                                                            fileSource = fileSource,
                                                                                                            elapsedSeconds = elapsedSeconds,
                                                                                                            source = source,
                                                                                                            sourceId = sourceId,
                                                                                                            guid = if (guid.isEmpty()) null else guid))
}

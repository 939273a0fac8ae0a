/*
 * Persists a Track in Realm. fromTrack fills a fresh roTrack from a domain Track and returns it so
 * calls can be chained, and toTrack builds a new Track from the stored fields. Each artist list is
 * converted item by item through roArtistInfo. The rating is stored as a nullable Boolean.
 */
package com.galraro.data.realm.model

import com.galraro.data.station.model.Rating
import com.galraro.data.track.model.Track

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("ClassName")
open class roTrack : RealmObject() {

    /**
     * The primary key. It stays -1 until fromTrack copies the track id in.
     */
    @PrimaryKey var trackId: Int = -1

    var playlistTrackId: Int = -1

    var songId: Int = -1

    var releaseId: Int = -1

    var artists: RealmList<roArtistInfo> = RealmList()

    var name: String = ""

    var originalCredit: String? = null

    var isExplicit: Boolean = false

    var trackNumber: Int = -1

    var trackNumberInVolume: Int = -1

    var volumeNumber: Int = -1

    var releaseArtists: RealmList<roArtistInfo> = RealmList()

    var sample: String = ""

    var isOnCompilation: Boolean = false

    var releaseName: String = ""

    var allowDownload: Boolean = false

    var allowStream: Boolean = false

    var duration: Long = -1

    var image: String = ""

    var hasLyrics: Boolean = false

    // true = liked, false = disliked, null = no rating
    var vote: Boolean? = null

    fun fromTrack(track: Track): roTrack {
        trackId = track.id
        playlistTrackId = track.playlistTrackId
        songId = track.songId
        releaseId = track.releaseId
        // addAll appends to the list that is already there, so fromTrack expects a newly created
        // roTrack. Calling it twice on one object keeps both sets of artists.
        artists.addAll(track.artists.map { roArtistInfo().fromArtistInfo(it) })
        name = track.name
        originalCredit = track.originalCredit
        isExplicit = track.isExplicit
        trackNumber = track.trackNumber
        trackNumberInVolume = track.trackNumberInVolume
        volumeNumber = track.volumeNumber
        releaseArtists.addAll(track.releaseArtists.map { roArtistInfo().fromArtistInfo(it) })
        sample = track.sample
        isOnCompilation = track.isOnCompilation
        releaseName = track.releaseName
        allowDownload = track.allowDownload
        allowStream = track.allowStream
        duration = track.duration
        image = track.image
        hasLyrics = track.hasLyrics
        // A rating whose type is "Liked" becomes true, and any other type becomes false. A null
        // rating leaves vote as it was, which is null on a fresh object.
        track.vote?.let { vote = it.type == "Liked" }
        return this
    }

    /**
     * The cache flag is not stored, so every rebuilt Track reports isCached as false. The vote
     * maps true to LIKED, false to DISLIKED and null to null.
     */
    fun toTrack(): Track {
        // Copies the mutable property into a local, so the comparisons below all read one value.
        val vote = vote
        return Track(
            id = trackId,
            playlistTrackId = playlistTrackId,
            songId = songId,
            releaseId = releaseId,
            artists = artists.map { it.toArtistInfo() },
            name = name,
            originalCredit = originalCredit,
            isExplicit = isExplicit,
            trackNumber = trackNumber,
            trackNumberInVolume = trackNumberInVolume,
            volumeNumber = volumeNumber,
            releaseArtists = releaseArtists.map { it.toArtistInfo() },
            sample = sample,
            isOnCompilation = isOnCompilation,
            releaseName = releaseName,
            allowDownload = allowDownload,
            allowStream = allowStream,
            duration = duration,
            image = image,
            hasLyrics = hasLyrics,
            isCached = false,
            vote = if (vote == true) Rating.LIKED else if (vote == false) Rating.DISLIKED else null
        )
    }
}

package com.galraro.service.music.core

import com.galraro.data.station.model.Rating
import com.galraro.data.station.model.TrackExtras
import com.galraro.data.stream.model.MediaAsset
import com.galraro.data.track.model.Track
import io.reactivex.Single

/**
 * The playback use case: what a station plays, where each track or stakkar is read from, votes,
 * and the rights and limits playback must keep.
 */
interface MusicService {
    /** A track's source: its offline file when downloaded ("file…" location), else a stream URL for this device. */
    fun getTrackAsset(trackId: Int): Single<MediaAsset>

    /** A stakkar's stream location. */
    fun getStakkarAsset(stakkarId: Int): Single<MediaAsset>

    /** The next tracks of a station. */
    fun getStationTracks(stationId: Int): Single<List<Track>>

    /** The stakkars and ads a station puts before its next track. */
    fun getTrackExtras(stationId: Int, nextTrackId: Int, previousTrackId: Int?): Single<TrackExtras>

    /** Votes for a track in a station; a null rating removes the vote. */
    fun rateTrack(stationId: Int, trackId: Int, rating: Rating?): Single<Any>

    /** Whether the user may stream now (the token's rights, and the mobile-data setting). */
    fun canStream(): Boolean

    /** Whether the user may play collections on demand (skip back, seek, pick tracks) rather than station-style. */
    fun hasFullAccess(): Boolean

    /** Skips left in the station; a negative count means skipping is unlimited. */
    fun getSkipsRemaining(stationId: Int): Int

    /** Records a skip of a station track, counted against the limit. */
    fun recordSkip(stationId: Int, trackId: Int): Single<Any>
}

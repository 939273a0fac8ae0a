/*
 * Declares station reads, votes, track extras, feedback and follow calls, each returning a Single,
 * plus the PlaybackAction enum.
 */
package com.galraro.data.storage

import com.galraro.data.station.model.LikedTrack
import com.galraro.data.station.model.Rating
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import com.galraro.data.station.model.TrackExtras
import com.galraro.data.station.model.Vote
import com.galraro.data.track.model.Track

import io.reactivex.Single

/**
 * Station data access; stations is a property yet still yields a deferred Single.
 */
interface StationService {

    val stations: Single<List<Station>>

    fun getStation(id: Int): Single<Station>

    fun getStationPage(id: Int, page: Int): Single<List<Station>>

    /**
     * Takes a Rating and emits a Vote, and getVote reads a Vote for the same id and trackId pair.
     */
    fun voteTrack(id: Int, trackId: Int, rating: Rating): Single<Vote>

    /**
     * expires and cid are nullable, so callers may pass null for either.
     */
    fun getTrackExtras(id: Int, trackId: Int, expires: Int?, cid: Int?): Single<TrackExtras>

    fun getTracksByType(id: Int, type: String): Single<List<Track>>

    /**
     * As an operator it is called as service[id], and cached is false when omitted.
     */
    operator fun get(id: Int, cached: Boolean = false): Single<Station>

    fun submitFeedback(key: String): Single<Any>

    fun searchStations(query: String, id: Int, limit: Int): Single<List<Station>>

    val featuredStations: Single<List<Station>>

    fun getStationsByArtist(id: Int): Single<List<Station>>

    fun getRecentStations(id: Int, page: Int): Single<List<Station>>

    fun getStationListeners(id: Int): Single<List<Station>>

    fun getLikedTracks(id: Int, uid: Int): Single<List<LikedTrack>>

    fun getStationTracks(id: Int): Single<List<Track>>

    fun getVote(id: Int, trackId: Int): Single<Vote>

    fun getStakkar(id: Int): Single<Stakkar>

    fun isStationFollowed(id: Int): Single<Boolean>

    fun followStation(id: Int): Single<Any>

    fun unfollowStation(id: Int): Single<Any>

    /**
     * Each constant carries a capitalised action string, such as "Start" for START. Code that
     * needs this text should read action rather than name, which is upper case.
     */
    enum class PlaybackAction(val action: String) {

        START("Start"),

        END("End"),

        SKIP("Skip"),

        PROGRESS("Progress")

    }

}

package com.galraro.data.storage

import com.galraro.data.station.model.LikedTrack
import com.galraro.data.station.model.Rating
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import com.galraro.data.station.model.TrackExtras
import com.galraro.data.station.model.Vote
import com.galraro.data.track.model.Track

import io.reactivex.w

/**
 * Station data access; stations is a property yet still yields a deferred w.
 */
interface StationService {

    val stations: w<List<Station>>

    fun getStation(id: Int): w<Station>

    fun getStationPage(id: Int, page: Int): w<List<Station>>

    fun voteTrack(id: Int, trackId: Int, rating: Rating): w<Vote>

    /**
     * expires and cid are nullable and may be omitted by passing null.
     */
    fun getTrackExtras(id: Int, trackId: Int, expires: Int?, cid: Int?): w<TrackExtras>

    fun getTracksByType(id: Int, type: String): w<List<Track>>

    /**
     * Invoked as service[id]; cached defaults to false when omitted.
     */
    operator fun get(id: Int, cached: Boolean = false): w<Station>

    fun submitFeedback(key: String): w<Any>

    fun searchStations(query: String, id: Int, limit: Int): w<List<Station>>

    fun getFeaturedStations(): w<List<Station>>

    fun getStationsByArtist(id: Int): w<List<Station>>

    fun getRecentStations(id: Int, page: Int): w<List<Station>>

    fun getStationListeners(id: Int): w<List<Station>>

    fun getLikedTracks(id: Int, uid: Int): w<List<LikedTrack>>

    fun getStationTracks(id: Int): w<List<Track>>

    fun getVote(id: Int, trackId: Int): w<Vote>

    fun getStakkar(id: Int): w<Stakkar>

    fun isStationFollowed(id: Int): w<Boolean>

    fun followStation(id: Int): w<Any>

    fun unfollowStation(id: Int): w<Any>

    /**
     * Each constant carries the exact string held in action.
     */
    enum class PlaybackAction(val action: String) {

        START("Start"),

        END("End"),

        SKIP("Skip"),

        PROGRESS("Progress")

    }

}

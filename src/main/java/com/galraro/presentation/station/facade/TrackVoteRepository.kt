package com.galraro.presentation.station.facade

import com.galraro.data.station.model.LikedTrack
import com.galraro.data.station.model.Station
import com.galraro.data.station.model.Vote
import com.galraro.data.track.model.Track
import io.reactivex.Single

/**
 * Repository to manage [LikedTrack]s and [Vote]s.
 *
 */
interface TrackVoteRepository {

    /**
     * Loads information about previously liked [Track]s for a specific [Station].
     *
     * @param station
     * The [Station] where the track has been voted in.
     *
     * @return the Rx [Single] to be subscribed to. Emit the list of [LikedTrack]s.
     *
     */
    fun loadLikedTracks(station: Station): Single<List<LikedTrack>>

    /**
     * Saves information about a liked [Track].
     *
     * @param station
     * The [Station] where the track has been voted in.
     *
     * @param likedTrack
     * The [Track] liked by the user.
     *
     * @return the Rx [Single] to be subscribed to. Emit the API [Vote] response.
     *
     */
    fun voteTrack(station: Station, likedTrack: Track): Single<Vote>
}

/*
 * Provides station track votes: liked tracks need the current user's id, so the user is loaded
 * first and that id is passed with the station id. A vote needs only the station and track ids and
 * does no user lookup.
 */
package com.galraro.adapter

import com.galraro.data.station.model.LikedTrack
import com.galraro.data.station.model.Station
import com.galraro.data.station.model.Vote
import com.galraro.data.track.model.Track
import com.galraro.data.storage.StationService
import com.galraro.data.storage.UserService
import com.galraro.presentation.station.facade.TrackVoteRepository
import io.reactivex.Single

class StationVoteProvider(val stationRepository: StationService,
                          private val userRepository: UserService) : TrackVoteRepository {
  override fun loadLikedTracks(station: Station): Single<List<LikedTrack>> {
    return userRepository.get()
        .flatMap { stationRepository.getLikedTracks(station.id, it.userId) }
  }

  override fun voteTrack(station: Station, track: Track): Single<Vote> {
    return stationRepository.getVote(station.id, track.id)
  }

}

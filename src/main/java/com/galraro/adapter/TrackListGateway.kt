/*
 * Passes paged alarm-track requests straight to the track service, handing over page and limit
 * unchanged.
 */
package com.galraro.adapter

import com.galraro.data.track.model.Track
import com.galraro.data.storage.LyricsService
import com.galraro.presentation.alarm.facade.TrackFacade
import io.reactivex.Single

class TrackListGateway(private val trackRepository: LyricsService) : TrackFacade {
    override fun loadAlarmTracks(page: Int, limit: Int): Single<List<Track>> {
        return trackRepository.getTracks(page, limit)
    }
}

/*
 * Declares paged loading of alarm tracks as a single-result Rx call.
 */
package com.galraro.presentation.alarm.facade

import com.galraro.data.track.model.Track
import io.reactivex.Single

interface TrackFacade {
    fun loadAlarmTracks(page: Int, pageSize: Int): Single<List<Track>>
}

package com.galraro.adapter

import com.galraro.data.track.model.Track
import com.galraro.data.storage.LyricsService
import com.galraro.presentation.bottomsheet.facade.BottomSheetSongFacade
import io.reactivex.Single

class TrackInteractor(
    val trackRepository: LyricsService
) : BottomSheetSongFacade {
    override fun getTrack(id: Int): Single<Track> {
        return trackRepository.getTrack(id)
    }

    /**
     * Reads the current liked state first, then calls unlikeTrack when it is true and likeTrack
     * when it is false.
     */
    override fun clearVotes(id: Int): Single<Any> {
        return getFavorite(id)
            .flatMap { favourited -> if (favourited) trackRepository.unlikeTrack(id) else trackRepository.likeTrack(id) }
    }

    override fun getFavorite(id: Int): Single<Boolean> {
        return trackRepository.isLiked(id)
    }
}

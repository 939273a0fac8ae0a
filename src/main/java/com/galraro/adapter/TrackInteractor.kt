package com.galraro.adapter

import com.galraro.data.track.model.Track
import com.galraro.data.storage.LyricsService
import com.galraro.presentation.track.repository.TrackFacade
import io.reactivex.Single

class TrackInteractor(
    val trackRepository: LyricsService
) : TrackFacade {
    override fun loadTrack(id: Int): Single<Track> {
        return trackRepository.getTrack(id)
    }

    /**
     * Reads the current liked state first, then calls likeTrack when it is true and unlikeTrack
     * when it is false.
     */
    override fun toggleFavourite(id: Int): Single<Any> {
        return loadFavourited(id)
            .flatMap { favourited -> if (favourited) trackRepository.likeTrack(id) else trackRepository.unlikeTrack(id) }
    }

    override fun loadFavourited(id: Int): Single<Boolean> {
        return trackRepository.isLiked(id)
    }
}

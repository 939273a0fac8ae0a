/*
 * Shows a station's rated tracks, filtered by the selected rating, and lets the user vote on a
 * track. onStart reads the station from the bundle, shows it and builds the track request, but
 * nothing subscribes until onStop or a later user action. Each pending request is kept in a Single
 * field with its Disposable beside it, so it can be observed again. A finished vote clears its
 * source and rebuilds and re-observes the track list; onDestroy disposes both subscriptions.
 */
package com.galraro.presentation.station.factory

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.station.model.LikedTrack
import com.galraro.data.station.model.Rating
import com.galraro.data.station.model.Station
import com.galraro.data.station.model.Vote
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.station.facade.TrackVoteRepository
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class LikedTracksPresenter(private val tuningFacade: TrackVoteRepository) : ActivityCallbacks {

    companion object {
        const val STATION_KEY = "station_key"
    }

    private lateinit var view: View
    private var station: Station? = null
    private var likedTracksSource: Single<List<LikedTrack>>? = null
    private var likedSubscription: Disposable? = null
    private var voteSource: Single<Vote>? = null
    private var voteSubscription: Disposable? = null
    private var rating = Rating.LIKED

    fun attach(view: View) {
        this.view = view
    }

    override fun onStart(bundle: Bundle?) {
        // The second also runs only when the bundle is non-null, because also returns its
        // receiver; station!! then throws if the bundle has no STATION_KEY parcel.
        bundle?.also {
            station = it.getParcelable(STATION_KEY)
        }?.also {
            view.showStation(station!!)
            view.showLoading()
            likedTracksSource = fetchLikedTracks()
        }
    }

    override fun onDestroy() {
        likedSubscription?.dispose()
        voteSubscription?.dispose()
    }

    override fun onStop() {
        voteSubscription = observeVote()
        likedSubscription = observeLikedTracks()
    }

    /**
     * Builds a fresh request before re-observing, unlike changeRating, which re-subscribes the
     * existing source.
     */
    fun reload() {
        likedTracksSource = fetchLikedTracks()
        refreshLikedTracks()
    }

    fun voteTrack(track: LikedTrack) {
        // Only one vote may be pending; voteSource is reset to null in both handlers of
        // observeVote.
        if (!isVoting()) {
            // Requires track.track to be non-null, or this throws.
            voteSource = tuningFacade.voteTrack(station!!, track.track!!).cacheOnMain()
            voteSubscription = observeVote()
        } else {
            view.showVoteInProgress()
        }
    }

    /**
     * Calls no fetch: the current likedTracksSource is observed again with the new filter.
     */
    fun changeRating(type: Rating) {
        rating = type
        refreshLikedTracks()
    }

    private fun refreshLikedTracks() {
        // Disposes both before re-subscribing so earlier handlers stop updating the view, and a
        // pending vote keeps being observed.
        voteSubscription?.dispose()
        likedSubscription?.dispose()
        likedSubscription = observeLikedTracks()
        voteSubscription = observeVote()
    }

    private fun isVoting() = voteSource != null

    private fun fetchLikedTracks() = tuningFacade.loadLikedTracks(station!!).cacheOnMain()

    /**
     * Returns null when no vote is pending, which clears voteSubscription in onStop and
     * refreshLikedTracks.
     */
    private fun observeVote() = voteSource?.subscribeWithHandlers(
        { _ ->
            voteSource = null
            // A successful vote can change which tracks carry each rating, so the list is
            // requested again.
            likedTracksSource = fetchLikedTracks()
            likedSubscription = observeLikedTracks()
        },
        { voteSource = null; view.showVoteError() }
    )

    /**
     * Example: three tracks rated LIKED, another rating and LIKED, with rating LIKED, give two
     * tracks; if none match, the empty state is shown instead.
     */
    private fun observeLikedTracks() = likedTracksSource
        ?.map { it.filter { it.type == rating } }
        ?.subscribeWithHandlers(
            { tracks ->
                if (tracks.isEmpty()) {
                    // Any rating other than LIKED takes the disliked views.
                    if (rating == Rating.LIKED) view.showEmptyLiked() else view.showEmptyDisliked()
                } else {
                    view.showTracks(tracks)
                }
            },
            { error ->
                // A 404 means there are no rated tracks yet
                if (error is HttpException && error.code() == 404) {
                    if (rating == Rating.LIKED) view.showEmptyLiked() else view.showEmptyDisliked()
                } else {
                    if (rating == Rating.LIKED) view.showLikedError() else view.showDislikedError()
                }
            }
        )

    interface View {
        fun showStation(station: Station)
        fun showTracks(tracks: List<LikedTrack>)
        fun showEmptyLiked()
        fun showEmptyDisliked()
        fun showLikedError()
        fun showDislikedError()
        fun showVoteError()
        fun showLoading()
        fun showVoteInProgress()
    }
}

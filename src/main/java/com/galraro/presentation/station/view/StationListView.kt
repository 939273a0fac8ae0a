package com.galraro.presentation.station.view

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.inflate
import com.galraro.common.util.toast
import com.galraro.data.station.model.LikedTrack
import com.galraro.data.station.model.Rating
import com.galraro.data.station.model.Station
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.station.factory.LikedTracksPresenter
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_station_list.view.*

/**
 * The station's liked and disliked tracks; removing one clears its vote.
 */
class StationListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LifecycleFrameLayout(context, attrs), LikedTracksPresenter.View {

    @Inject
    lateinit var likedTracksPresenter: LikedTracksPresenter

    @Inject
    lateinit var mediaSession: MediaSessionCompat

    // A vote given in the player arrives as new metadata, so the lists are loaded again.
    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            likedTracksPresenter.reload()
        }
    }

    init {
        inflate(R.layout.view_station_list)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        likedTracksPresenter.attach(this)

        recyclerViewTracks.layoutManager = LinearLayoutManager(context)
        recyclerViewTracks.adapter = LikedTracksAdapter { likedTracksPresenter.voteTrack(it) }

        buttonLikes.setOnClickListener { selectRating(Rating.LIKED) }
        buttonDislikes.setOnClickListener { selectRating(Rating.DISLIKED) }
        // The likes tab starts selected without calling changeRating.
        buttonLikes.isSelected = true
        buttonErrorTracksRetry.setOnClickListener { likedTracksPresenter.reload() }

        lifecycleComponents += PresenterComponent(likedTracksPresenter)
    }

    private fun selectRating(rating: Rating) {
        // Exactly one tab stays selected, and both are updated before the presenter reloads.
        buttonLikes.isSelected = rating == Rating.LIKED
        buttonDislikes.isSelected = rating == Rating.DISLIKED
        likedTracksPresenter.changeRating(rating)
    }

    override fun dispatchResume() {
        super.dispatchResume()
        // Votes are only followed while resumed, so no reload runs off screen.
        mediaSession.controller.registerCallback(controllerCallback)
    }

    override fun dispatchPause() {
        // Unregisters before super, the reverse of dispatchResume.
        mediaSession.controller.unregisterCallback(controllerCallback)
        super.dispatchPause()
    }

    // The station's name and art are shown by StationActivity.
    override fun showStation(station: Station) = Unit

    override fun showTracks(tracks: List<LikedTrack>) {
        showOnly(recyclerViewTracks)
        (recyclerViewTracks.adapter as LikedTracksAdapter).tracks = tracks
    }

    override fun showEmptyLiked() = showEmpty(R.string.no_liked_tracks_title, R.string.no_liked_tracks_description)

    override fun showEmptyDisliked() = showEmpty(R.string.no_disliked_tracks_title, R.string.no_disliked_tracks_description)

    private fun showEmpty(titleRes: Int, descriptionRes: Int) {
        showOnly(layoutEmpty)
        textViewNoVoteTitle.setText(titleRes)
        textViewNoVoteDescription.setText(descriptionRes)
    }

    // Likes and dislikes share one error layout, and its retry reloads whichever list is current.
    override fun showLikedError() = showOnly(layoutTracksError)

    override fun showDislikedError() = showOnly(layoutTracksError)

    override fun showLoading() = showOnly(progressBarTracks)

    // Rebinding the rows puts back the remove buttons the tap swapped for spinners.
    override fun showVoteError() {
        context.toast(context.getString(R.string.station_vote_error))
        recyclerViewTracks.adapter?.notifyDataSetChanged()
    }

    // Rebinds for the same reason as showVoteError.
    override fun showVoteInProgress() {
        context.toast(context.getString(R.string.station_vote_in_progress))
        recyclerViewTracks.adapter?.notifyDataSetChanged()
    }

    private fun showOnly(view: View) {
        // Exactly one of the four states is visible at a time.
        listOf(recyclerViewTracks, progressBarTracks, layoutEmpty, layoutTracksError).forEach {
            it.visibility = if (it == view) View.VISIBLE else View.GONE
        }
    }
}

/*
 * Custom frame layout that shows an activity feed and acts as both display and navigator for a
 * FeedPresenter. At construction it inflates its layout, gets its fields injected, attaches itself
 * to the presenter, and wires the feed list and a horizontal suggested-users list so user actions
 * go back to the presenter. The presenter then calls the show and hide methods to switch between
 * progress, error, empty and list states. It calls the open methods to start a screen for the
 * chosen item, or to hand a stakkar to the music service. Lifecycle events reach the presenter
 * through a PresenterComponent registered in lifecycleComponents.
 */
package com.galraro.presentation.feed.view

import android.content.ComponentName
import android.content.Context
import android.os.IBinder
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.bindToService
import com.galraro.common.util.inflate
import com.galraro.common.util.launchActivity
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.toast
import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import com.galraro.data.feed.model.FeedItem
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.common.HorizontalSpacingDecoration
import com.galraro.presentation.common.MediaServiceConnection
import com.galraro.presentation.dialog.LoadingDialogHelper
import com.galraro.presentation.feed.detail.FeedPresenter
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.playlist.view.PlaylistActivity
import com.galraro.presentation.profile.view.ProfileActivity
import com.galraro.presentation.profile.view.SuggestedUsersAdapter
import com.galraro.presentation.station.view.StationActivity
import com.galraro.service.music.MusicPlayerService
import com.galraro.service.music.MusicPlayerServiceImpl
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_activity_feed.view.*

class ActivityFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LifecycleFrameLayout(context, attrs), FeedPresenter.FeedRouter, FeedPresenter.FeedView {

    // Filled by the injection call in init; reading it before that call throws, since it is
    // lateinit.
    @Inject
    lateinit var presenter: FeedPresenter

    @Inject
    lateinit var imageManager: ImageManager

    init {
        // Must come first, because every synthetic view reference below reads from the inflated
        // layout.
        inflate(R.layout.view_activity_feed)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        // Runs after injection, since presenter is only set once inject returns. This view is
        // passed in both its view role and its router role.
        presenter.attach(this, this)

        feedErrorRetryButton.setOnClickListener {
            presenter.retry()
        }

        feedList.layoutManager = LinearLayoutManager(context)
        // A tap on a feed item's target is not handled here; the adapter hands the target to
        // presenter.loadTarget, which later answers through showTargetType, showTargetError or an
        // open method.
        feedList.adapter = FeedAdapter(context, imageManager) { target -> presenter.loadTarget(target) }

        textViewFollowMainProfile.setOnClickListener {
            presenter.navigateBack()
        }

        recyclerViewSuggestedUsers.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The first callback opens the tapped profile directly by id without going through the
        // presenter. The second maps the follow toggle to follow or unfollow with the profile's
        // id.
        recyclerViewSuggestedUsers.adapter = SuggestedUsersAdapter(context, imageManager, { profile -> openProfileById(profile.id) },
                { profile, follow ->
                    if (follow) {
                        presenter.follow(profile.id)
                    } else {
                        presenter.unfollow(profile.id)
                    }
                })
        recyclerViewSuggestedUsers.addItemDecoration(HorizontalSpacingDecoration())

        // The cast throws ClassCastException if the presenter does not implement
        // ActivityCallbacks.
        lifecycleComponents.add(PresenterComponent(presenter as ActivityCallbacks))
    }

    override fun showHeader() {
        layoutHeader.visibility = VISIBLE
    }

    override fun showShortenedList() {
        imageViewEmptyIcon.visibility = GONE
    }

    override fun dispatchPause() {
        super.dispatchPause()
        // Hides the loading dialog that showTargetType may have opened, so it is not left on
        // screen once the view pauses.
        LoadingDialogHelper.hide()
    }

    override fun hideDisclosure() {
        imageViewDisclosure.visibility = GONE
    }

    // Leaves layoutHeader untouched; it only turns off user images in the adapter.
    // notifyDataSetChanged is needed so rows that are already bound rebind without the image.
    override fun hideHeader() {
        (feedList.adapter as FeedAdapter).apply {
            showUserImage = false
            notifyDataSetChanged()
        }
    }

    // The connection is one-shot: once the service connects it plays the stakkar and unbinds
    // itself right away, so no binding is kept.
    override fun openStakkar(stakkar: Stakkar) {
        val mediaServiceConnection = object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                ((service as MusicPlayerService.LocalBinder).getService()).playStakkar(stakkar)
                context.unbindService(this)
            }
        }
        // BIND_AUTO_CREATE starts the service if it is not running, and BIND_IMPORTANT raises its
        // priority while bound.
        context.bindToService(MusicPlayerServiceImpl::class, mediaServiceConnection, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
    }

    // Public entry that triggers the same presenter retry as the error screen's retry button.
    fun reloadFeed() {
        presenter.retry()
    }

    // Clears the progress, empty and error states, so only the list shows; the adapter's items are
    // replaced by feedItems.
    override fun showItems(feedItems: List<FeedItem>) {
        feedProgressBar.visibility = GONE
        noFeedItemsContainer.visibility = GONE
        feedError.visibility = GONE
        feedList.visibility = VISIBLE
        (feedList.adapter as FeedAdapter).apply {
            setItems(feedItems)
        }
    }

    // The two flags are independent: for example (true, false) shows the description but hides the
    // follow-main-profile link.
    override fun showEmptyState(showDescription: Boolean, showFollow: Boolean) {
        feedProgressBar.visibility = GONE
        feedError.visibility = GONE
        feedList.visibility = GONE
        noFeedItemsContainer.visibility = VISIBLE

        if (showDescription) {
            textViewNoFeedItemsDescription.visibility = View.VISIBLE
        } else {
            textViewNoFeedItemsDescription.visibility = View.GONE
        }

        if (showFollow) {
            textViewFollowMainProfile.visibility = View.VISIBLE
        } else {
            textViewFollowMainProfile.visibility = View.GONE
        }
    }

    // Only the progress bar and the empty container change here; the list and error views keep
    // whatever visibility they had.
    override fun showLoading() {
        feedProgressBar.visibility = View.VISIBLE
        noFeedItemsContainer.visibility = GONE
    }

    override fun showError() {
        feedProgressBar.visibility = GONE
        noFeedItemsContainer.visibility = GONE
        feedList.visibility = GONE
        feedError.visibility = View.VISIBLE
    }

    // The target type is not used; a loading dialog is shown while the target loads. It is hidden
    // by showTargetError or dispatchPause.
    override fun showTargetType(targetType: FeedItem.Target.TargetType) {
        LoadingDialogHelper.show(context)
    }

    // Closes the loading dialog and toasts a message chosen by target type; any type not listed
    // yields an empty message, which is still toasted.
    override fun showTargetError(targetType: FeedItem.Target.TargetType) {
        LoadingDialogHelper.hide()

        val errorMessage = when (targetType) {
            FeedItem.Target.TargetType.PROFILE -> {
                context.getString(R.string.loading_profile_error)
            }
            FeedItem.Target.TargetType.STATION -> {
                context.getString(R.string.loading_station_error)
            }
            FeedItem.Target.TargetType.ARTIST -> {
                context.getString(R.string.loading_artist_error)
            }
            FeedItem.Target.TargetType.ALBUM -> {
                context.getString(R.string.loading_album_error)
            }
            FeedItem.Target.TargetType.PLAYLIST -> {
                context.getString(R.string.loading_playlist_error)
            }
            FeedItem.Target.TargetType.STAKKAR -> {
                context.getString(R.string.loading_stakkar_error)
            }
            else -> ""
        }

        context.toast(errorMessage)
    }

    // Opens the main profile by its username from resources with the follow flag set, rather than
    // by id or object.
    override fun close() {
        context.launchActivity(ProfileActivity::class) {
            putExtraPairs(
                    "profile_username_key" to resources.getString(R.string.main_profile),
                    "profile_follow_key" to true
            )

            // The nested flag is added only when the hosting context is not a LandingActivity.
            // Album, profile, artist and station screens follow the same rule, but playlist and
            // openProfileById never set it.
            if (context !is LandingActivity) {
                putExtraPairs(
                        "is_nested_key" to true
                )
            }
        }
    }

    override fun openPlaylist(playlist: Playlist) {
        context.launchActivity(PlaylistActivity::class) {
            // Only the id is passed, so the playlist screen works from the id alone; profile,
            // artist and station pass the whole object instead.
            putExtraPairs("playlist_id_key" to playlist.id)
        }
    }

    override fun openAlbum(album: Album) {
        context.launchActivity(AlbumActivity::class) {
            putExtraPairs("album_id_key" to album.id)

            if (context !is LandingActivity) {
                putExtraPairs(
                        "is_nested_key" to true
                )
            }
        }
    }

    override fun openProfile(profile: Profile) {
        context.launchActivity(ProfileActivity::class) {
            putExtraPairs("profile_key" to profile)

            if (context !is LandingActivity) {
                putExtraPairs(
                        "is_nested_key" to true
                )
            }
        }
    }

    override fun openArtist(artist: Artist) {
        context.launchActivity(ArtistActivity::class) {
            putExtraPairs(
                    "artist_key" to artist
            )

            if (context !is LandingActivity) {
                putExtraPairs(
                        "is_nested_key" to true
                )
            }
        }
    }

    override fun openStation(station: Station) {
        context.launchActivity(StationActivity::class) {
            putExtraPairs(
                    "station_key" to station
            )

            if (context !is LandingActivity) {
                putExtraPairs(
                        "is_nested_key" to true
                )
            }
        }
    }

    // The adapter gets the profiles first, then the list, its header and its separator are shown
    // together; hideSuggestedProfiles hides the same three views.
    override fun showSuggestedProfiles(suggestedUsers: kotlin.collections.List<Profile>) {
        (recyclerViewSuggestedUsers.adapter as SuggestedUsersAdapter).setProfiles(suggestedUsers)
        recyclerViewSuggestedUsers.visibility = View.VISIBLE
        textViewSuggestedUsersHeader.visibility = View.VISIBLE
        separatorSuggested.visibility = View.VISIBLE
    }

    override fun hideSuggestedProfiles() {
        recyclerViewSuggestedUsers.visibility = View.GONE
        textViewSuggestedUsersHeader.visibility = View.GONE
        separatorSuggested.visibility = View.GONE
    }

    // Removes the id from the adapter's followed ids, undoing the follow state the adapter shows
    // for that user.
    override fun showFollowFailed(userId: Int) {
        (recyclerViewSuggestedUsers.adapter as SuggestedUsersAdapter).removeFollowedId(userId)

    }

    // The mirror of showFollowFailed: the id is added back to the adapter's followed ids.
    override fun showUnfollowFailed(userId: Int) {
        (recyclerViewSuggestedUsers.adapter as SuggestedUsersAdapter).addFollowedId(userId)
    }

    // Used by the suggested-users click callback; only the id is passed, under a different key
    // from openProfile's object extra.
    fun openProfileById(userId: Int) {
        context.launchActivity(ProfileActivity::class) {
            putExtraPairs("profile_id_key" to userId)
        }
    }
}

/*
 * Drives a feed screen: it reads display flags and a feed id from the start bundle, loads the feed
 * items and reports them to the attached view as a list, an empty state or an error. Tapping a
 * feed target starts a load for that type, and its result is handed to the router for navigation;
 * follow and unfollow fetch the feed again when they succeed. Each load is kept as a Single in a
 * nullable field that its handlers reset to null, next to the Disposable of its subscription. This
 * lets onStop subscribe again to whatever is still pending, and lets onDestroy dispose those
 * subscriptions. attach must run before onStart, because view and router are lateinit.
 */
package com.galraro.presentation.feed.detail

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.feed.model.FeedItem
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import com.galraro.presentation.feed.source.FeedDataSource
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class FeedPresenter(private val facade: FeedDataSource) : ActivityCallbacks {

    /**
     * Each target load ends in either a router call or showTargetError for its type;
     * showFollowFailed and showUnfollowFailed receive the id that was passed to follow or
     * unfollow.
     */
    interface FeedView {
        fun showLoading()
        fun showItems(items: List<FeedItem>)
        fun showTargetType(targetType: FeedItem.Target.TargetType)
        fun showEmptyState(showList: Boolean, showNoButton: Boolean)
        fun showSuggestedProfiles(profiles: List<Profile>)
        fun showTargetError(targetType: FeedItem.Target.TargetType)
        fun showFollowFailed(id: Int)
        fun showUnfollowFailed(id: Int)
        fun showError()
        fun hideHeader()
        fun showHeader()
        fun showShortenedList()
        fun hideSuggestedProfiles()
        fun hideDisclosure()
    }

    /**
     * Receives the object loaded for a tapped target; close is reached only through navigateBack.
     */
    interface FeedRouter {
        fun openProfile(profile: Profile)
        fun openArtist(artist: Artist)
        fun openStation(station: Station)
        fun openAlbum(album: Album)
        fun openPlaylist(playlist: Playlist)
        fun openStakkar(stakkar: Stakkar)
        fun close()
    }

    private lateinit var router: FeedRouter
    private lateinit var view: FeedView

    /**
     * Pending feed load: it is non-null from loadFeed until the feed handlers run, so onStop or
     * retry can subscribe to it.
     */
    private var feedItems: Single<List<FeedItem>>? = null
    private var feedSubscription: Disposable? = null

    /**
     * Every request and subscription pair below follows one pattern: loadTarget sets the request,
     * and the handlers in its subscribe method reset it to null.
     */
    private var artistRequest: Single<Artist>? = null
    private var artistSubscription: Disposable? = null

    private var stationRequest: Single<Station>? = null
    private var stationSubscription: Disposable? = null

    private var albumRequest: Single<Album>? = null
    private var albumSubscription: Disposable? = null

    private var playlistRequest: Single<Playlist>? = null
    private var playlistSubscription: Disposable? = null

    private var profileRequest: Single<Profile>? = null
    private var profileSubscription: Disposable? = null

    private var stakkarRequest: Single<Stakkar>? = null
    private var stakkarSubscription: Disposable? = null

    private var suggestedProfilesRequest: Single<List<Profile>>? = null
    private var suggestedProfilesSubscription: Disposable? = null

    /**
     * Shared by follow and unfollow as an in-flight guard; no Disposable is stored for it.
     */
    private var followRequest: Single<Any>? = null

    /**
     * Set only from the feed_id bundle entry; while it is null, retry does nothing and fetchFeed
     * builds no new request.
     */
    private var feedId: String? = null
    /**
     * Display flags filled in onStart; when the bundle is null or lacks a key they keep these
     * defaults, so the no-items description shows and the rest stay off.
     */
    private var showFollowNadaKita: Boolean = false
    private var showShortenedList: Boolean = false
    private var showDisclosure: Boolean = false
    private var showSuggestedUsers: Boolean = false
    private var showNoItemsDescription: Boolean = true

    override fun onResume() {
        super.onResume()
    }

    /**
     * Must run before onStart, onStop or any user action, because every path uses the lateinit
     * view or router.
     */
    fun attach(view: FeedView, router: FeedRouter) {
        this.view = view
        this.router = router
    }

    /**
     * A null bundle changes nothing; otherwise only keys that are present override the defaults.
     */
    override fun onStart(bundle: Bundle?) {
        bundle?.let {
            // The default is false, so the header is hidden only when the key holds true.
            if (bundle.getBoolean("hide_user_image", false)) {
                view.hideHeader()
            }

            // The request built here is not subscribed yet; onStop calls fetchFeed, which builds
            // and subscribes a new one from the same id.
            if (bundle.containsKey("feed_id")) {
                feedId = bundle["feed_id"].toString()
                feedItems = loadFeed(feedId!!)
            }

            if (bundle.containsKey("show_follow_nada_kita")) {
                showFollowNadaKita = bundle.getBoolean("show_follow_nada_kita")
            }

            // Only a true value calls showHeader; a false or absent value leaves the header
            // unchanged.
            if (bundle.containsKey("show_header")) {
                if (bundle.getBoolean("show_header")) {
                    view.showHeader()
                }
            }

            if (bundle.containsKey("show_shortened_list")) {
                showShortenedList = bundle.getBoolean("show_shortened_list")
            }

            if (bundle.containsKey("show_no_items_description")) {
                showNoItemsDescription = bundle.getBoolean("show_no_items_description")
            }

            // Checked after show_shortened_list is read, so the view receives the bundle's value.
            if (showShortenedList)
                view.showShortenedList()

            // This key can only switch suggestions on; a false value leaves the field as it was.
            if (bundle.containsKey("show_suggested_users")) {
                if (bundle.getBoolean("show_suggested_users")) {
                    showSuggestedUsers = true
                }
            }

            if (bundle.containsKey("show_disclosure")) {
                showDisclosure = bundle.getBoolean("show_disclosure")
            }

            // The disclosure is hidden when the flag is false or absent; a true flag keeps it.
            if (!showDisclosure)
                view.hideDisclosure()
        }
    }

    /**
     * Re-subscribes every request that is still non-null. A request whose handlers already ran was
     * reset to null, so its subscribe method returns null and nothing is delivered twice.
     * Suggested profiles are requested anew each time while the flag is set.
     */
    override fun onStop() {
        fetchFeed()

        artistSubscription = subscribeArtist()
        profileSubscription = subscribeProfile()
        stationSubscription = subscribeStation()
        albumSubscription = subscribeAlbum()
        playlistSubscription = subscribePlaylist()
        stakkarSubscription = subscribeStakkar()

        if (showSuggestedUsers) {
            suggestedProfilesRequest = loadSuggestedProfiles()
            suggestedProfilesSubscription = subscribeSuggestedProfiles()
        }

    }

    /**
     * Disposes each stored subscription; fields that are still null are skipped by the ?. call.
     */
    override fun onDestroy() {
        feedSubscription?.dispose()

        artistSubscription?.dispose()
        stationSubscription?.dispose()
        albumSubscription?.dispose()
        playlistSubscription?.dispose()
        profileSubscription?.dispose()
        stakkarSubscription?.dispose()

        suggestedProfilesSubscription?.dispose()
    }

    fun navigateBack() {
        router.close()
    }

    /**
     * Disposes the current feed subscription first, so old handlers cannot update the view once
     * the new load starts; does nothing without a feed id.
     */
    fun retry() {
        feedId?.let {
            feedSubscription?.dispose()
            feedItems = loadFeed(feedId!!)
            feedSubscription = subscribeFeed()
        }
    }

    /**
     * The view shows the target type before the load starts. Each branch replaces the request and
     * subscription for its type, and the result arrives through the matching subscribe method.
     */
    fun loadTarget(target: FeedItem.Target) {
        // The id is converted with toInt because every facade lookup below takes an Int.
        val targetId = target.id.toInt()
        view.showTargetType(target.type)

        when (target.type) {
            FeedItem.Target.TargetType.PROFILE -> {
                profileRequest = facade.getProfile(targetId).cacheOnMain()
                profileSubscription = subscribeProfile()
            }

            FeedItem.Target.TargetType.ARTIST -> {
                artistRequest = facade.getArtist(targetId).cacheOnMain()
                artistSubscription = subscribeArtist()
            }

            FeedItem.Target.TargetType.STATION -> {
                stationRequest = facade.getStation(targetId).cacheOnMain()
                stationSubscription = subscribeStation()
            }

            FeedItem.Target.TargetType.ALBUM -> {
                albumRequest = facade.getAlbum(targetId).cacheOnMain()
                albumSubscription = subscribeAlbum()
            }

            FeedItem.Target.TargetType.PLAYLIST -> {
                playlistRequest = facade.getPlaylist(targetId).cacheOnMain()
                playlistSubscription = subscribePlaylist()
            }

            FeedItem.Target.TargetType.STAKKAR -> {
                stakkarRequest = facade.getStakkar(targetId).cacheOnMain()
                stakkarSubscription = subscribeStakkar()
            }

        }
    }

    /**
     * Returns null without subscribing when no request is pending. On success the request is
     * cleared before routing, and on error after the error is shown, so a later onStop does not
     * subscribe to it again. The five methods that follow use the same pattern for their types.
     */
    private fun subscribeStakkar(): Disposable? {
        return stakkarRequest?.subscribeWithHandlers({
            stakkarRequest = null
            router.openStakkar(it)
        }, {
            view.showTargetError(FeedItem.Target.TargetType.STAKKAR)
            stakkarRequest = null
        })
    }

    private fun subscribeStation(): Disposable? {
        return stationRequest?.subscribeWithHandlers({
            stationRequest = null
            router.openStation(it)
        }, {
            view.showTargetError(FeedItem.Target.TargetType.STATION)
            stationRequest = null
        })
    }

    private fun subscribePlaylist(): Disposable? {
        return playlistRequest?.subscribeWithHandlers({
            playlistRequest = null
            router.openPlaylist(it)
        }, {
            view.showTargetError(FeedItem.Target.TargetType.PLAYLIST)
            playlistRequest = null
        })
    }

    private fun subscribeAlbum(): Disposable? {
        return albumRequest?.subscribeWithHandlers({
            albumRequest = null
            router.openAlbum(it)
        }, {
            view.showTargetError(FeedItem.Target.TargetType.ALBUM)
            albumRequest = null
        })
    }

    private fun subscribeArtist(): Disposable? {
        return artistRequest?.subscribeWithHandlers({
            artistRequest = null
            router.openArtist(it)
        }, {
            view.showTargetError(FeedItem.Target.TargetType.ARTIST)
            artistRequest = null
        })
    }

    private fun subscribeProfile(): Disposable? {
        return profileRequest?.subscribeWithHandlers({
            profileRequest = null
            router.openProfile(it)
        }, {
            view.showTargetError(FeedItem.Target.TargetType.PROFILE)
            profileRequest = null
        })
    }

    /**
     * doOnSubscribe makes every subscription, including those from onStop and retry, show the
     * loading state before the facade result arrives.
     */
    private fun loadFeed(key: String): Single<List<FeedItem>> =
            facade.getFeedItems(key)
                    .doOnSubscribe { view.showLoading() }
                    .cacheOnMain()

    /**
     * Returns null when no feed request exists, which leaves feedSubscription null.
     */
    private fun subscribeFeed(): Disposable? =
            feedItems?.subscribeWithHandlers({
                feedItems = null
                if (it.isNotEmpty()) {
                    // A shortened list shows at most the first five items
                    if (showShortenedList && it.size > 5) {
                        // With 8 items, subList(0, 5) passes indices 0 to 4; with exactly 5 items
                        // the else branch shows all five.
                        view.showItems(it.subList(0, 5))
                    } else {
                        view.showItems(it)
                    }
                } else {
                    // Passes showNoItemsDescription as showList and showFollowNadaKita as
                    // showNoButton.
                    view.showEmptyState(showNoItemsDescription, showFollowNadaKita)
                }
            }, {
                feedItems = null
                // A missing feed is treated as an empty one
                if (it is HttpException && it.code() == 404) {
                    view.showEmptyState(showNoItemsDescription, showFollowNadaKita)
                } else {
                    // Any other failure, including other HTTP codes, shows the generic error, and
                    // retry can start the load again.
                    view.showError()
                }
            })

    /**
     * A call is ignored while a follow or unfollow is pending, because both share followRequest.
     * The field is set before subscribing, so a second call made before completion finds it
     * non-null. On success the feed is fetched again to reflect the change.
     */
    fun follow(id: Int) {
        if (followRequest == null) {
            followRequest = facade.getFollowers(id).observeOn(AndroidSchedulers.mainThread())
            followRequest?.subscribeWithHandlers({
                followRequest = null
                fetchFeed()
            }, {
                followRequest = null
                view.showFollowFailed(id)
            })
        }
    }

    /**
     * Uses the same guard as follow, with facade.getFollowing; a failure reports the id through
     * showUnfollowFailed.
     */
    fun unfollow(id: Int) {
        if (followRequest == null) {
            followRequest = facade.getFollowing(id).observeOn(AndroidSchedulers.mainThread())
            followRequest?.subscribeWithHandlers({
                followRequest = null
                fetchFeed()
            }, {
                followRequest = null
                view.showUnfollowFailed(id)
            })
        }
    }

    /**
     * Built fresh on each onStop while show_suggested_users is set; results are observed on the
     * main thread.
     */
    private fun loadSuggestedProfiles() = facade.getProfiles().observeOn(AndroidSchedulers.mainThread())

    /**
     * On failure the suggestions section is hidden rather than an error being shown.
     */
    private fun subscribeSuggestedProfiles(): Disposable? =
            suggestedProfilesRequest?.subscribeWithHandlers({
                suggestedProfilesRequest = null
                view.showSuggestedProfiles(it)
            }, {
                view.hideSuggestedProfiles()
                suggestedProfilesRequest = null
            })

    /**
     * Without a feed id no new request is built, and subscribeFeed only subscribes to a request
     * still pending from earlier, if there is one.
     */
    private fun fetchFeed() {
        if (feedId != null) {
            feedItems = loadFeed(feedId!!)
        }
        feedSubscription = subscribeFeed()
    }

    companion object

}

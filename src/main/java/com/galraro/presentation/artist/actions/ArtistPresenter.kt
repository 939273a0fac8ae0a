/*
 * Drives an artist detail screen: it reads a full artist or only an artist id from a bundle, loads
 * stations, similar artists, top tracks, follow state, a station and text content, plus new
 * releases and albums when full access is granted, through ArtistFacade, and pushes each result or
 * error to ArtistView. Each load is stored as a Single in a request field and later subscribed
 * into a matching disposable field. The success and error handlers set the request field back to
 * null, and the subscribe helpers return null when no request is pending. attach must run before
 * onStart, because view and router are lateinit. Playback events arrive through
 * updatePlaybackState and drive the play buttons and the track highlight, while menu choices lead
 * to sharing, collection toggling or vote clearing.
 */
package com.galraro.presentation.artist.actions

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.page.model.Content
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import com.galraro.presentation.artist.detail.ArtistFacade
import com.galraro.presentation.bottomsheet.BottomSheetOption
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * Presenter that keeps mutable screen state (artist, station, collection flag and playback ids)
 * between lifecycle callbacks, user actions and network results.
 */
class ArtistPresenter(
    val artistFacade: ArtistFacade,
    val analytics: AnalyticsTracker,
    private val config: Configuration
) : ActivityCallbacks {

    /**
     * Set only by attach; any callback that touches view or router before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: ArtistView
    private lateinit var router: ArtistRouter

    /**
     * A non-null request field means its result has not yet been delivered to a handler; each
     * handler sets it back to null on both success and failure.
     */
    private var artistRequest: Single<Artist>? = null
    private var artistDisposable: Disposable? = null
    private var stationsRequest: Single<List<Station>>? = null
    private var stationsDisposable: Disposable? = null
    private var similarArtistsRequest: Single<List<Artist>>? = null
    private var similarArtistsDisposable: Disposable? = null
    private var topTracksRequest: Single<List<Track>>? = null
    private var topTracksDisposable: Disposable? = null
    private var newReleasesRequest: Single<List<Album>>? = null
    private var newReleasesDisposable: Disposable? = null
    private var albumsRequest: Single<List<Album>>? = null
    private var albumsDisposable: Disposable? = null
    private var stationRequest: Single<Station>? = null
    private var stationDisposable: Disposable? = null
    private var followRequest: Single<Boolean>? = null
    private var followDisposable: Disposable? = null
    /**
     * Besides tracking the call, a non-null value makes toggleCollection ignore further taps until
     * the toggle finishes.
     */
    private var collectionRequest: Single<Any>? = null
    private var collectionDisposable: Disposable? = null
    private var voteRequest: Single<Any>? = null
    private var voteDisposable: Disposable? = null
    private var contentRequest: Single<Content>? = null
    private var contentDisposable: Disposable? = null

    /**
     * Null until it is read from the bundle or delivered by artistRequest; most methods
     * dereference it with !!, so they throw if called before an artist is known.
     */
    private var artist: Artist? = null
    /**
     * Assigned only by a successful station load, so playStation does nothing until then.
     */
    private var currentStation: Station? = null
    /**
     * Updated before the server answers when the user toggles, and reverted by the error handler
     * of the collection toggle.
     */
    private var inCollection = false
    private var isPlaying = false
    /**
     * Holds the last playback id, which is compared against both the artist id and the current
     * station id.
     */
    private var playingId = 0
    /**
     * Last track id seen by updatePlaybackState; the highlight only changes when a new id differs
     * from this one.
     */
    private var playingTrackId = 0
    private var fromProductList = false

    fun attach(view: ArtistView, router: ArtistRouter) {
        this.view = view
        this.router = router
    }

    /**
     * A null bundle leaves everything unloaded; a bundle holding neither key still shows the
     * sign-in prompt and reads the product-list flag.
     */
    override fun onStart(bundle: Bundle?) {
        if (bundle != null) {
            if (bundle.containsKey("artist_key")) {
                artist = bundle.getParcelable("artist_key")
                view.showArtist(artist!!)
                // Content already carried by the parcelled artist is shown directly instead of
                // being fetched again.
                if (artist?.content == null) {
                    contentRequest = requestContent()
                } else {
                    view.showContent(artist!!.content!!)
                }
                stationsRequest = requestStations()
                similarArtistsRequest = requestSimilarArtists()
                followRequest = requestFollowState()
                topTracksRequest = requestTopTracks()
                stationRequest = requestArtistStation()
                // New releases and albums are only requested for users with full access, so their
                // fields stay null otherwise and their subscribe helpers return null.
                if (artistFacade.hasFullAccess()) {
                    newReleasesRequest = requestNewReleases()
                    albumsRequest = requestAlbums()
                }
            } else if (bundle.containsKey("artist_id_key")) {
                // With only an id, just the artist is requested here; the dependent loads are
                // started by subscribeArtist once the artist arrives.
                artistRequest = requestArtist(bundle.getInt("artist_id_key"))
            }
            if (!artistFacade.isSignedIn()) {
                view.showSignInPrompt()
            }
            // Defaults to false, which makes navigateBack use the plain router back navigation.
            fromProductList = bundle.getBoolean("from_product_list_key", false)
        }
    }

    /**
     * Subscribes every request field that is still pending; fields that are null yield null
     * disposables, so a section with no request simply gets no handler.
     */
    override fun onStop() {
        if (artist != null) {
            analytics.trackArtistView(artist!!)
        }
        stationDisposable = subscribeStation()
        similarArtistsDisposable = subscribeSimilarArtists()
        stationsDisposable = subscribeStations()
        artistDisposable = subscribeArtist()
        followDisposable = subscribeFollowState()
        collectionDisposable = subscribeCollectionToggle()
        topTracksDisposable = subscribeTopTracks()
        newReleasesDisposable = subscribeNewReleases()
        albumsDisposable = subscribeAlbums()
        voteDisposable = subscribeVote()
        contentDisposable = subscribeContent()
    }

    /**
     * Disposes every disposable that was created; fields that were never subscribed are null and
     * are skipped by the safe call.
     */
    override fun onDestroy() {
        stationDisposable?.dispose()
        stationsDisposable?.dispose()
        similarArtistsDisposable?.dispose()
        artistDisposable?.dispose()
        followDisposable?.dispose()
        topTracksDisposable?.dispose()
        newReleasesDisposable?.dispose()
        albumsDisposable?.dispose()
        collectionDisposable?.dispose()
        voteDisposable?.dispose()
        contentDisposable?.dispose()
    }

    fun playStation() {
        // The comparison with currentStation?.id is false while no station is known, and in that
        // case the else branch also does nothing.
        if (isPlaying && playingId == currentStation?.id) {
            view.showStationPlaying()
        } else {
            currentStation?.let {
                view.showStationLoading()
                view.showStation(it)
            }
        }
    }

    fun playArtist() {
        if (!artistFacade.isSignedIn()) {
            view.showLoginRequired()
            return
        }
        // Tapping play while this artist is already playing only refreshes the button; otherwise
        // shuffle playback of the whole artist starts.
        if (isPlaying && playingId == artist!!.id) {
            view.showArtistPlaying()
        } else {
            view.showArtistLoading()
            view.playArtistShuffle(artist!!)
        }
    }

    fun playTrack(track: Track, position: Int) {
        if (!artistFacade.isSignedIn()) {
            view.showLoginRequired()
            return
        }
        // A track counts as already playing only when the artist and the track both match; for
        // example, with playingId equal to the artist id and playingTrackId 12, tapping track 12
        // shows the playing state, while tapping track 13 starts playback at its position with
        // shuffle off.
        if (isPlaying && playingId == artist!!.id && playingTrackId == track.id) {
            view.showArtistPlaying()
        } else {
            view.showArtistLoading()
            view.playArtistShuffle(artist!!, position, false)
        }
    }

    fun openStation(station: Station) {
        router.openStation(station)
    }

    fun openAlbum(album: Album) {
        router.openAlbum(album)
    }

    fun openArtist(artist: Artist) {
        router.openArtist(artist)
    }

    /**
     * Each reload shows the section's loading state, builds a fresh request and subscribes it at
     * once instead of waiting for a lifecycle callback.
     */
    fun reloadStations() {
        view.showStationsLoading()
        stationsRequest = requestStations()
        stationsDisposable = subscribeStations()
    }

    fun reloadSimilarArtists() {
        view.showSimilarArtistsLoading()
        similarArtistsRequest = requestSimilarArtists()
        similarArtistsDisposable = subscribeSimilarArtists()
    }

    fun reloadTopTracks() {
        view.showTopTracksLoading()
        topTracksRequest = requestTopTracks()
        topTracksDisposable = subscribeTopTracks()
    }

    fun reloadNewReleases() {
        view.showNewReleasesLoading()
        newReleasesRequest = requestNewReleases()
        newReleasesDisposable = subscribeNewReleases()
    }

    fun reloadAlbums() {
        view.showAlbumsLoading()
        albumsRequest = requestAlbums()
        albumsDisposable = subscribeAlbums()
    }

    fun share() {
        analytics.trackArtistShare(artist!!.name, artist!!.id)
        router.openArtistShare(artist!!)
    }

    /**
     * The subscription is made before inCollection flips so that subscribeCollectionToggle
     * captures the old value; for example, from false the captured value is false, the flag
     * becomes true and a follow is tracked, and a failure restores false.
     */
    fun toggleCollection() {
        if (collectionRequest == null) {
            collectionRequest = requestCollectionToggle()
            collectionDisposable = subscribeCollectionToggle()
            inCollection = !inCollection
            view.showInCollection(inCollection)
            if (inCollection) {
                analytics.trackArtistFollow(artist!!.name, artist!!.id)
            } else {
                analytics.trackArtistUnfollow(artist!!.name, artist!!.id)
            }
        }
    }

    /**
     * Clearing the vote has no local state, so the result is only reported through showVoteCleared
     * or showVoteError.
     */
    private fun clearVote() {
        voteRequest = requestClearVote()
        voteDisposable = subscribeVote()
    }

    fun getMenuOptions(): List<BottomSheetOption> {
        // The middle entry mirrors the current collection flag, so the menu offers adding when the
        // artist is absent from the collection and removing when it is present.
        return listOf(
                BottomSheetOption.SHARE,
                if (!inCollection) BottomSheetOption.ADD_TO_COLLECTION else BottomSheetOption.REMOVE_FROM_COLLECTION,
                BottomSheetOption.CLEAR_VOTE)
    }

    fun openMenu() {
        view.showMenu()
    }

    fun onOptionSelected(selection: BottomSheetOption) {
        // Both collection options call the same toggle, because the toggle flips the current state
        // whichever label was picked; options not listed here are ignored.
        when (selection) {
            BottomSheetOption.SHARE -> share()
            BottomSheetOption.ADD_TO_COLLECTION -> toggleCollection()
            BottomSheetOption.REMOVE_FROM_COLLECTION -> toggleCollection()
            BottomSheetOption.CLEAR_VOTE -> clearVote()
            else -> {
            }
        }
    }

    fun navigateBack() {
        // When the screen was opened from a product list, back goes to that list for the artist's
        // id instead of popping navigation.
        if (fromProductList) {
            router.openProductList(artist!!.id)
        } else {
            router.navigateBack()
        }
    }

    /**
     * Example: state STATE_PLAYING with id equal to the artist id shows artist shuffling;
     * STATE_BUFFERING with the station's id shows station loading; any other state with an
     * unrelated id and a known station shows station paused.
     */
    fun updatePlaybackState(id: Int, trackId: Int, state: Int) {
        isPlaying = state == PlaybackStateCompat.STATE_PLAYING
        val buffering = state == PlaybackStateCompat.STATE_BUFFERING
        playingId = id
        // The artist match is checked first, and station buttons are only touched once a station
        // has loaded.
        if (id == artist!!.id) {
            if (isPlaying) {
                view.showArtistShuffling()
            } else if (buffering) {
                view.showArtistLoading()
            } else {
                view.showArtistPaused()
            }
        } else if (currentStation != null) {
            if (id == currentStation!!.id) {
                if (isPlaying) {
                    view.showStationShuffling()
                } else if (buffering) {
                    view.showStationLoading()
                } else {
                    view.showStationPaused()
                }
            } else {
                view.showStationPaused()
            }
        }
        // A new track id is highlighted while playing or buffering and cleared with null
        // otherwise; for example, a paused event for a new track 7 clears the highlight and stores
        // 7.
        if (playingTrackId != trackId) {
            view.highlightTrack(if (isPlaying || buffering) trackId else null)
            playingTrackId = trackId
        }
    }

    /**
     * Every request helper wraps one facade call in cacheOnMain, and the returned Single is what
     * the matching subscribe helper later attaches to.
     */
    private fun requestArtist(id: Int): Single<Artist> {
        return artistFacade.getArtist(id)
                .cacheOnMain()
    }

    private fun requestArtistStation(): Single<Station> {
        return artistFacade.getStation(artist!!)
                .cacheOnMain()
    }

    /**
     * On success the station becomes available to playStation; on failure currentStation keeps its
     * previous value.
     */
    private fun subscribeStation(): Disposable? {
        return stationRequest?.subscribeWithHandlers(
            { station ->
                stationRequest = null
                currentStation = station
                view.showStationReady()
            },
            {
                stationRequest = null
                view.showStationError()
            }
        )
    }

    private fun requestSimilarArtists(): Single<List<Artist>> {
        return artistFacade.getSimilarArtists(artist!!)
                .cacheOnMain()
    }

    private fun subscribeSimilarArtists(): Disposable? {
        return similarArtistsRequest?.subscribeWithHandlers(
            { artists ->
                similarArtistsRequest = null
                view.showSimilarArtists(artists)
            },
            { throwable ->
                similarArtistsRequest = null
                // An HTTP 404 means the artist has no similar artists and gets its own not-found
                // state, separate from other failures.
                if (throwable is HttpException && throwable.code() == 404) {
                    view.showSimilarArtistsNotFound()
                } else {
                    view.showSimilarArtistsError()
                }
            }
        )
    }

    private fun requestStations(): Single<List<Station>> {
        return artistFacade.getStations(artist!!)
                .cacheOnMain()
    }

    private fun subscribeStations(): Disposable? {
        return stationsRequest?.subscribeWithHandlers(
            { stations ->
                stationsRequest = null
                view.showStations(stations)
            },
            { throwable ->
                stationsRequest = null
                if (throwable is HttpException && throwable.code() == 404) {
                    view.showStationsNotFound()
                } else {
                    view.showStationsError()
                }
            }
        )
    }

    private fun requestTopTracks(): Single<List<Track>> {
        return artistFacade.getTopTracks(artist!!)
                .cacheOnMain()
    }

    private fun subscribeTopTracks(): Disposable? {
        return topTracksRequest?.subscribeWithHandlers(
            { tracks ->
                topTracksRequest = null
                view.showTopTracks(tracks)
            },
            { throwable ->
                topTracksRequest = null
                if (throwable is HttpException && throwable.code() == 404) {
                    view.showTopTracksNotFound()
                } else {
                    view.showTopTracksError()
                }
            }
        )
    }

    private fun requestNewReleases(): Single<List<Album>> {
        return artistFacade.getNewReleases(artist!!, "newrelease")
                .cacheOnMain()
    }

    private fun subscribeNewReleases(): Disposable? {
        return newReleasesRequest?.subscribeWithHandlers(
            { albums ->
                newReleasesRequest = null
                view.showNewReleases(albums)
            },
            { throwable ->
                newReleasesRequest = null
                if (throwable is HttpException && throwable.code() == 404) {
                    view.showNewReleasesNotFound()
                } else {
                    view.showNewReleasesError()
                }
            }
        )
    }

    private fun requestAlbums(): Single<List<Album>> {
        return artistFacade.getAlbums(artist!!, "newrelease")
                .cacheOnMain()
    }

    private fun subscribeAlbums(): Disposable? {
        return albumsRequest?.subscribeWithHandlers(
            { albums ->
                albumsRequest = null
                view.showAlbums(albums)
            },
            { throwable ->
                albumsRequest = null
                if (throwable is HttpException && throwable.code() == 404) {
                    view.showAlbumsNotFound()
                } else {
                    view.showAlbumsError()
                }
            }
        )
    }

    /**
     * The artist must be stored before the request helpers run, since each of them dereferences
     * artist with !!; every dependent load is then requested and subscribed immediately.
     */
    private fun subscribeArtist(): Disposable? {
        return artistRequest?.subscribeWithHandlers(
            { artist ->
                artistRequest = null
                this.artist = artist
                similarArtistsRequest = requestSimilarArtists()
                similarArtistsDisposable = subscribeSimilarArtists()
                stationsRequest = requestStations()
                stationsDisposable = subscribeStations()
                followRequest = requestFollowState()
                followDisposable = subscribeFollowState()
                topTracksRequest = requestTopTracks()
                topTracksDisposable = subscribeTopTracks()
                stationRequest = requestArtistStation()
                stationDisposable = subscribeStation()
                // This mirrors the content handling in onStart: content already on the loaded
                // artist is shown, otherwise it is fetched.
                if (this.artist?.content == null) {
                    contentRequest = requestContent()
                    contentDisposable = subscribeContent()
                } else {
                    view.showContent(this.artist!!.content!!)
                }
                if (artistFacade.hasFullAccess()) {
                    newReleasesRequest = requestNewReleases()
                    newReleasesDisposable = subscribeNewReleases()
                    albumsRequest = requestAlbums()
                    albumsDisposable = subscribeAlbums()
                }
                view.showArtist(artist)
                // Artist views are tracked both here and in onStop when an artist is known.
                analytics.trackArtistView(artist)
            },
            {
                artistRequest = null
                view.showArtistError()
            }
        )
    }

    private fun requestFollowState(): Single<Boolean> {
        return artistFacade.isFollowing(artist!!)
                .cacheOnMain()
    }

    /**
     * A failed follow-state load is ignored, so inCollection keeps its current value and the view
     * is not updated.
     */
    private fun subscribeFollowState(): Disposable? {
        return followRequest?.subscribeWithHandlers(
            { following ->
                followRequest = null
                inCollection = following
                view.showInCollection(following)
            },
            {
                followRequest = null
            }
        )
    }

    private fun requestCollectionToggle(): Single<Any> {
        return artistFacade.toggleCollection(artist!!)
                .cacheOnMain()
    }

    private fun subscribeCollectionToggle(): Disposable? {
        // State before the toggle, restored if the request fails
        val wasInCollection = inCollection
        return collectionRequest?.subscribeWithHandlers(
            {
                collectionRequest = null
                // Only an addition gets a confirmation message; a successful removal shows nothing
                // more because the view was already updated by toggleCollection.
                if (inCollection) {
                    view.showAddedToCollection()
                }
            },
            {
                collectionRequest = null
                inCollection = wasInCollection
                view.showInCollection(inCollection)
                view.showCollectionError()
            }
        )
    }

    private fun requestClearVote(): Single<Any> {
        return artistFacade.clearVote(artist!!)
                .cacheOnMain()
    }

    private fun subscribeVote(): Disposable? {
        return voteRequest?.subscribeWithHandlers(
            {
                voteRequest = null
                view.showVoteCleared()
            },
            { throwable ->
                voteRequest = null
                // A 404 while clearing is reported the same as success, since there was no vote to
                // clear.
                if (throwable is HttpException && throwable.code() == 404) {
                    view.showVoteCleared()
                } else {
                    view.showVoteError()
                }
            }
        )
    }

    private fun requestContent(): Single<Content> {
        return artistFacade.getContent(artist!!.id)
                .cacheOnMain()
    }

    private fun subscribeContent(): Disposable? {
        return contentRequest?.subscribeWithHandlers(
            { content ->
                contentRequest = null
                // The content is stored on the artist object, so it stays with the artist instance
                // that this presenter holds.
                artist!!.content = content
                if (content != null) {
                    view.showContent(content)
                } else {
                    view.showNoContent()
                }
            },
            {
                contentRequest = null
                view.showNoContent()
            }
        )
    }

    /**
     * Display callbacks that the presenter drives; each section has loading, success, not-found
     * and error states.
     */
    interface ArtistView {
        fun showArtist(artist: Artist)
        fun showStationPlaying()
        fun showStationShuffling()
        fun showStationPaused()
        fun showStationLoading()
        fun showStationReady()
        fun showStation(station: Station)
        fun showArtistPlaying()
        fun showArtistShuffling()
        fun showArtistPaused()
        fun showArtistLoading()
        /**
         * Defaults mean that playArtist starts at position 0 with shuffle, while playTrack passes
         * the tapped position with shuffle off.
         */
        fun playArtistShuffle(artist: Artist, position: Int = 0, shuffle: Boolean = true)
        fun showStationsLoading()
        fun showStations(stations: List<Station>)
        fun showStationsNotFound()
        fun showStationsError()
        fun showSimilarArtistsLoading()
        fun showSimilarArtists(artists: List<Artist>)
        fun showSimilarArtistsNotFound()
        fun showSimilarArtistsError()
        fun showSignInPrompt()
        fun showInCollection(inCollection: Boolean)
        fun showMenu()
        fun showCollectionError()
        fun showStationError()
        fun showArtistError()
        fun showAddedToCollection()
        fun showLoginRequired()
        fun showTopTracksLoading()
        fun showTopTracks(tracks: List<Track>)
        fun showTopTracksError()
        fun showTopTracksNotFound()
        fun highlightTrack(trackId: Int?)
        fun showNewReleases(albums: List<Album>)
        fun showNewReleasesLoading()
        fun showNewReleasesError()
        fun showNewReleasesNotFound()
        fun showAlbums(albums: List<Album>)
        fun showAlbumsLoading()
        fun showAlbumsError()
        fun showAlbumsNotFound()
        fun showVoteCleared()
        fun showVoteError()
        fun showContent(content: Content)
        fun showNoContent()
    }

    /**
     * Navigation targets used by the presenter's open, share and back actions.
     */
    interface ArtistRouter {
        fun navigateBack()
        fun openArtistShare(artist: Artist)
        fun openStation(station: Station)
        fun openAlbum(album: Album)
        fun openProductList(id: Int)
        fun openArtist(artist: Artist)
    }

    companion object {
    }
}

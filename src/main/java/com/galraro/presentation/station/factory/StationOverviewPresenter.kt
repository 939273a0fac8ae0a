/*
 * Drives the station overview screen: it reads the station from launch extras, fills the view
 * through StationOverviewFacade and sends navigation to the router. The activity must call attach,
 * then onStart, onStop and onDestroy in that order. onStart and checkSyncStatus only build the
 * artists, similar-stations and sync-status requests and keep them in fields. onStop subscribes to
 * whatever is still pending, and onDestroy disposes of those subscriptions. Playback callbacks
 * update isPlayingStation, which play and playStation read to decide between showing the current
 * playback and starting a new one.
 */
package com.galraro.presentation.station.factory

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import com.galraro.application.di.Configuration
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.artist.model.Artist
import com.galraro.data.realm.model.roProduct
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.station.facade.StationOverviewFacade
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class StationOverviewPresenter
constructor(
    val overviewFacade: StationOverviewFacade,
    private val config: Configuration
) : ActivityCallbacks {

    companion object

    // Both are lateinit, so attach must run before onStart or any click handler, or Kotlin throws
    // UninitializedPropertyAccessException.
    private lateinit var view: StationOverviewView
    private lateinit var router: StationOverviewRouter

    // Set only in onStart; play, onPlaybackStateChanged and the load helpers use station!!, so
    // they need onStart to have read a station from the extras first.
    private var station: Station? = null
    private var trackHash: String? = null
    // Each request field holds a Single from its creation until its handler sets it back to null;
    // a null field makes the matching subscribe helper return null instead of a Disposable.
    private var artistsRequest: Single<List<Artist>>? = null
    private var artistsSubscription: Disposable? = null
    private var similarStationsRequest: Single<List<Station>>? = null
    private var similarStationsSubscription: Disposable? = null
    private var syncStatusRequest: Single<roProduct>? = null
    private var syncStatusSubscription: Disposable? = null
    // Written only by onPlaybackStateChanged and read by playStation to avoid restarting a station
    // that is already playing.
    private var isPlayingStation: Boolean = false

    /**
     * Attach [StationOverviewView] and [StationOverviewRouter].
     *
     * @param view
     * [StationOverviewView] for this presenter.
     *
     * @param router
     * [StationOverviewRouter] for this presenter.
     *
     */
    fun attach(view: StationOverviewView, router: StationOverviewRouter) {
        this.view = view
        this.router = router
    }

    // Null extras return at once and leave station null; a Bundle without "station_key" makes the
    // first station!! throw.
    override fun onStart(intentExtras: Bundle?) {
        if (intentExtras == null) {
            return
        }
        station = intentExtras.getParcelable("station_key")
        trackHash = intentExtras.getString("track_hash_key")

        view.showStation(station!!)

        // In offline mode only the offline view and the sync status are prepared; the header,
        // artists, similar stations, auto-play and hint are all skipped.
        if (overviewFacade.isOfflineMode()) {
            view.showOffline(station!!)
            checkSyncStatus()
            return
        }

        view.showStationHeader(station!!)

        // These requests are not subscribed here; onStop subscribes to them.
        artistsRequest = loadArtists()
        similarStationsRequest = loadSimilarStations()

        if (intentExtras.getBoolean("auto_play_key")) {
            view.startPlayback(station!!, trackHash)
        }

        // Can't play offline single artist
        if (station!!.type == Station.StationType.SINGLE_ARTIST && !overviewFacade.canPlayOffline()) {
            view.showSingleArtistHint()
        }

        checkSyncStatus()
    }

    override fun onStop() {
        // Subscribe to the pending requests
        similarStationsSubscription = subscribeSimilarStations()
        artistsSubscription = subscribeArtists()
        syncStatusSubscription = subscribeSyncStatus()
    }

    override fun onDestroy() {
        // Safe calls are needed because each subscription stays null when onStop never ran or its
        // request was null.
        artistsSubscription?.dispose()
        similarStationsSubscription?.dispose()
        syncStatusSubscription?.dispose()
    }

    /**
     * Check if offline and starts [station] playback.
     *
     */
    fun play() {
        // A SINGLE_ARTIST station plays only when canPlayOffline is true; otherwise the view
        // offers play options. Any other type plays directly.
        if (station!!.type == Station.StationType.SINGLE_ARTIST) {
            // Can't play singe artist station without offline sync
            if (overviewFacade.canPlayOffline()) playStation()
            else view.showPlayOptions()
        } else playStation()
    }

    /**
     * Reload artists data.
     *
     */
    fun reloadArtists() {
        view.showArtistsLoading()
        // The old subscription is disposed first so a late result from the replaced request cannot
        // reach the view; unlike onStart, the new request is subscribed at once.
        artistsSubscription?.dispose()
        artistsRequest = loadArtists()
        artistsSubscription = subscribeArtists()
    }

    /**
     * Reload similar stations data.
     *
     */
    fun reloadSimilarStations() {
        view.showSimilarLoading()
        similarStationsSubscription?.dispose()
        similarStationsRequest = loadSimilarStations()
        similarStationsSubscription = subscribeSimilarStations()
    }

    /**
     * Sets [artist] next view to [StationOverviewRouter.openArtist].
     *
     * @param artist
     * [Artist] to open next view.
     *
     */
    fun onArtistClicked(artist: Artist) {
        router.openArtist(artist)
    }

    /**
     * Sets [station] next view to [StationOverviewRouter.openStation].
     *
     * @param station
     * [Station] to open next view.
     *
     */
    fun onStationClicked(station: Station) {
        router.openStation(station)
    }

    /**
     * Sets [Station.bannerURL] as next url to [StationOverviewRouter.openUri].
     *
     */
    fun openBanner() {
        // Opens nothing when there is no station or the banner URL is null or empty.
        if (!station?.bannerURL.isNullOrEmpty()) {
            router.openUri(Uri.parse(station!!.bannerURL))
        }
    }

    /**
     * Called when the player state changes.
     * Evaluates the player state and notifies it only if [Track] matches current [Station] [Track].
     *
     * @param stationId
     * The station id to evaluate if the view [station] id is the current station playing.
     *
     * @param playbackState
     * The playback state to evaluate [Station] [Track] in player.
     *
     */
    fun onPlaybackStateChanged(
        stationId: Int,
        playbackState: Int
    ) {
        // Notify if callback is for current station track playing
        isPlayingStation = station!!.id == stationId &&
                playbackState == PlaybackStateCompat.STATE_PLAYING
        // Buffering for this station counts as paused. For example, a matching id with
        // STATE_BUFFERING shows paused, and a different id shows stopped whatever the state.
        val isPaused = station!!.id == stationId &&
                playbackState == PlaybackStateCompat.STATE_BUFFERING
        if (isPlayingStation) {
            view.showPlaybackStarted()
        } else if (isPaused) {
            view.showPlaybackPaused()
        } else {
            view.showPlaybackStopped()
        }
    }

    /**
     * Retries [downloadStation] or [view.showPlayOptions].
     * If [StationOverviewFacade.isNetworkAvailable] is `true` then [downloadStation].
     * Otherwise if [StationOverviewFacade.isNetworkAvailable] is `false` then [view.showPlayOptions].
     *
     */
    fun onRetry() {
        // With network the download path runs; without it the user is offered play options again.
        if (overviewFacade.isNetworkAvailable()) {
            downloadStation()
        } else {
            view.showPlayOptions()
        }
    }

    /**
     * Removes offline sync.
     *
     */
    fun removeOffline() {
        // Does nothing when no station has been loaded.
        station?.also {
            overviewFacade.removeSync(it.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWithSuccess { view.showSyncRemoved() }
        }
    }

    /**
     * Return whether [stationId] is the id of the current [station].
     *
     */
    fun isCurrentStation(stationId: Int): Boolean = station != null && stationId == station!!.id

    private fun playStation() {
        // The paused state is shown before playback starts. Offline mode first loads the stored
        // tracks for the station id and then hands them to offline playback, while online playback
        // passes the optional trackHash.
        if (isPlayingStation) view.showPlaying()
        else {
            // Feedback theater
            view.showPlaybackPaused()

            if (overviewFacade.isOfflineMode()) {
                overviewFacade.loadOfflineTracks(station!!.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWithSuccess { view.startOfflinePlayback(station!!, it) }
            } else view.startPlayback(station!!, trackHash)
        }
    }

    private fun downloadStation() {
        if (!overviewFacade.isSyncing()) {
            overviewFacade.isDownloadEnabled()
            view.showDownloadStarted()
        } else {
            // The station's tracks are loaded and then saved through flatMap, so the station id
            // and sync status are shown only after the save succeeds.
            station?.also { station ->
                overviewFacade.loadTracks(station.id).flatMap { tracks ->
                    overviewFacade.saveTracks(station, tracks)
                }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeWithSuccess {
                        view.showStationId(station.id)
                        view.showSyncStatus()
                    }
            }
        }
    }

    private fun checkSyncStatus() {
        // With no connection no status request is built. With a connection but no available
        // network the online hint is shown, and the status request is still built.
        if (!overviewFacade.isConnected()) view.showOfflineUnavailable()
        else {
            if (!overviewFacade.isNetworkAvailable()) {
                view.showOnlineAvailable()
            }

            // Check downloaded status if station and connection are available
            station?.also { syncStatusRequest = loadSyncStatus(it.id) }
        }
    }

    // The loading indicator is triggered by subscription through doOnSubscribe, not by this call,
    // so it appears only when onStop or reloadArtists subscribes.
    private fun loadArtists(): Single<List<Artist>> =
        overviewFacade.loadArtists(station!!)
            .cacheOnMain()
            .doOnSubscribe { view.showArtistsLoading() }

    // Both handlers clear the request so a later onStop does not subscribe to it again. An
    // HttpException with code 404 shows "not found", while any other failure, such as a 500, shows
    // the error state.
    private fun subscribeArtists() = artistsRequest?.subscribeWithHandlers(
        {
            artistsRequest = null
            view.showArtists(it)
        }, {
            artistsRequest = null
            if (it is HttpException && it.code() == 404) {
                // Don't display error if 404 error (artists not available)
                view.showArtistsNotFound()
            } else view.showArtistsError()
        }
    )

    private fun loadSimilarStations(): Single<List<Station>> =
        overviewFacade.loadSimilarStations(station!!)
            .cacheOnMain()
            .doOnSubscribe { view.showSimilarLoading() }

    // Follows the same pattern as subscribeArtists: the request is cleared in both handlers, and
    // 404 is treated as "no similar stations" rather than as an error.
    private fun subscribeSimilarStations() = similarStationsRequest?.subscribeWithHandlers(
        {
            similarStationsRequest = null
            view.showSimilarStations(it)
        }, {
            similarStationsRequest = null
            if (it is HttpException && it.code() == 404) {
                // Don't display error if 404 error (similar stations not available)
                view.showSimilarNotFound()
            } else view.showSimilarError()
        }
    )

    private fun loadSyncStatus(id: Int): Single<roProduct> =
        overviewFacade.loadProduct(id).cacheOnMain()

    private fun subscribeSyncStatus() = syncStatusRequest?.subscribeWithHandlers(
        {
            syncStatusRequest = null
            // A negative lastSyncDate means no offline copy, so -1 shows removed while 0 or more
            // shows complete; a failed lookup also shows removed.
            if (it.lastSyncDate < 0) view.showSyncRemoved() else view.showSyncComplete()
        }, {
            syncStatusRequest = null
            view.showSyncRemoved()
        }
    )

    // The screen contract the presenter drives; every call is made from the presenter's callbacks
    // or from handlers observed on the main thread.
    interface StationOverviewView {

        fun showArtistsLoading()

        fun showSimilarLoading()

        fun showArtists(artists: List<Artist>)

        fun showSimilarStations(stations: List<Station>)

        fun showArtistsError()

        fun showSimilarError()

        fun showSimilarNotFound()

        fun showArtistsNotFound()

        fun showPlaybackStarted()

        fun showPlaybackStopped()

        fun showPlaybackPaused()

        fun showStation(station: Station)

        fun showPlayOptions()

        fun startPlayback(station: Station, trackHash: String?)

        fun startOfflinePlayback(station: Station, tracks: List<Track>)

        fun showDownloadStarted()

        fun showSyncRemoved()

        fun showSyncComplete()

        fun showSyncStatus()

        fun showStationHeader(station: Station)

        fun showStationId(id: Int)

        fun showPlaying()

        fun showOffline(station: Station)

        fun showOfflineUnavailable()

        fun showOnlineAvailable()

        fun showSingleArtistHint()
    }

    // Navigation targets used by the click handlers and by openBanner.
    interface StationOverviewRouter {

        fun openUri(uri: Uri)

        fun openArtist(artist: Artist)

        fun openStation(station: Station)
    }
}

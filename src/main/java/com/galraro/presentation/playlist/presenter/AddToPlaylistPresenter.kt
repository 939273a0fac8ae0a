/*
 * Drives a screen that lists playlists page by page and adds one track, identified by launch
 * arguments, to a tapped playlist. Each request is built as a Single through the facade and kept
 * in a field until its success or error handler sets the field back to null. A non-null field
 * therefore marks work in flight, which lets loadNextPage and addTrackToPlaylist ignore
 * overlapping calls. onStop subscribes again to any request still stored, and onDestroy disposes
 * both subscriptions. attach must run before the lifecycle callbacks because view and router are
 * lateinit.
 */
package com.galraro.presentation.playlist.presenter

import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.util.LocalisedString
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.playlist.facade.AddToPlaylistsFacade
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class AddToPlaylistPresenter(

        private val addToPlaylistsFacade: AddToPlaylistsFacade,
        private val analytics: AnalyticsTracker

) : ActivityCallbacks {

    private lateinit var view: AddToPlaylistView

    private lateinit var router: AddToPlaylistRouter

    /**
     * Non-null while a page fetch is pending, and loadNextPage checks this before starting
     * another.
     */
    private var playlistsRequest: Single<List<Playlist>>? = null

    private var playlistsSubscription: Disposable? = null

    private var addRequest: Single<Playlist>? = null

    private var addSubscription: Disposable? = null

    /**
     * Starts at 0 and only grows in loadNextPage; reload fetches the current page again.
     */
    private var page: Int = 0

    private var pageSize: Int = 10

    /**
     * Every fetched page is appended here and the whole list is sent to the view; nothing in this
     * class clears it.
     */
    private var playlists = mutableListOf<Playlist>()

    /**
     * The value -1 means no track id arrived in the arguments, and addTrackToPlaylist then does
     * nothing.
     */
    private var trackId = -1

    private var trackName = ""

    /**
     * The pageSize set here is both the request size and the threshold for a full page.
     */
    fun attach(view: AddToPlaylistView, router: AddToPlaylistRouter, pageSize: Int) {
        this.view = view
        this.router = router
        this.pageSize = pageSize
    }

    override fun onStart(arguments: Bundle?) {
        super.onStart(arguments)
        arguments?.let {
            trackId = it.getInt(ARG_TRACK_ID, -1)
            trackName = it.getString(TRACK_NAME_KEY, "")
        }
        // Only builds the first page request; subscribing happens later, through onStop or reload.
        playlistsRequest = fetchPlaylists(page, pageSize)
    }

    override fun onStop() {
        // A request that is null gives a null disposable here, so nothing is subscribed for it.
        playlistsSubscription = subscribePlaylists()
        addSubscription = subscribeAddTrack()
    }

    override fun onDestroy() {
        playlistsSubscription?.dispose()
        addSubscription?.dispose()
    }

    fun reload() {
        view.hideLoading()
        playlistsRequest = fetchPlaylists(page, pageSize)
        playlistsSubscription = subscribePlaylists()
    }

    fun loadNextPage() {
        if (playlistsRequest == null) {
            // The page is advanced before fetching, so the first call asks for page 1 after page
            // 0.
            page++
            playlistsRequest = fetchPlaylists(page, pageSize)
            playlistsSubscription = subscribePlaylists()
        }
    }

    fun addTrackToPlaylist(playlist: Playlist) {
        // A second tap while the track is still being added is ignored, as in CreatePlaylistPresenter.
        if (trackId != -1 && addRequest == null) {
            addRequest = requestAddTrack(playlist.id)
            addSubscription = subscribeAddTrack()
        }
    }

    /**
     * Because of doOnSubscribe, the add-track loading state is shown each time this Single is
     * subscribed.
     */
    private fun requestAddTrack(playlistId: Int): Single<Playlist>? {
        return addToPlaylistsFacade
                .addTrack(trackId, playlistId)
                .doOnSubscribe { view.showAddTrackLoading() }
                .cacheOnMain()
    }

    private fun fetchPlaylists(page: Int, pageSize: Int): Single<List<Playlist>>? {
        return addToPlaylistsFacade
                .fetchPlaylists(page, pageSize)
                .cacheOnMain()
    }

    private fun subscribePlaylists(): Disposable? =
            playlistsRequest?.subscribeWithHandlers({
                playlistsRequest = null
                playlists.addAll(it)
                // A full page means more may follow, so the loading row that asks for it is shown.
                view.showPlaylists(playlists, it.size >= pageSize)
            }, {
                playlistsRequest = null
                // Only an HTTP 404 leads to the empty state; any other error, HTTP or not, shows
                // the general error.
                it.takeIf { it is HttpException && it.code() == HTTP_NOT_FOUND }
                        ?.run {
                            view.showEmptyState()
                        } ?: run {
                    view.showError()
                }
            })

    private fun subscribeAddTrack(): Disposable? =
            addRequest?.subscribeWithHandlers({
                addRequest = null
                // The playlist name is passed on as its list of localised strings, unchanged.
                view.showTrackAdded(trackName, it.name)
            }, {
                addRequest = null
                view.showAddTrackError()
            })

    fun navigateBack() {
        router.navigateBack()
    }

    interface AddToPlaylistView {
        fun showPlaylists(playlists: MutableList<Playlist>, loadingNext: Boolean)
        fun hideLoading()
        fun showError()
        fun showEmptyState()
        fun showAddTrackLoading()
        fun showAddTrackError()
        fun showTrackAdded(trackName: String, playlistName: List<LocalisedString>)
    }

    interface AddToPlaylistRouter {
        fun navigateBack()
    }

    companion object {
        const val ARG_TRACK_ID = "track_id"
        const val TRACK_NAME_KEY = "track_name"
        const val HTTP_NOT_FOUND = 404
    }
}

package com.galraro.presentation.playlist.view

import android.os.Bundle
import com.google.gson.Gson
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.search.model.SongSearchResult
import com.galraro.data.track.model.Track
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * Keeps each pending request cached alongside its subscription, so a request can be subscribed to
 * again later and its result still reaches the view.
 */
class PlaylistSongsPresenter(private val playlistSongsFacade: PlaylistRepository2) : ActivityCallbacks {

    private lateinit var view: SongsView
    private var router: PlaylistSongsRouter? = null

    private var searchRequest: Single<List<SongSearchResult>>? = null
    private var searchDisposable: Disposable? = null

    private var addTrackRequest: Single<Playlist>? = null
    private var addTrackDisposable: Disposable? = null

    private var tracksRequest: Single<List<Track>>? = null
    private var tracksDisposable: Disposable? = null

    private var removeTrackRequest: Single<Int>? = null
    private var removeTrackDisposable: Disposable? = null

    private var moveTrackRequest: Single<Pair<Int, Int>>? = null
    private var moveTrackDisposable: Disposable? = null

    private var playlist: Playlist? = null
    private var tracks: List<Track>? = null

    fun attach(view: SongsView, router: PlaylistSongsRouter) {
        this.view = view
        this.router = router
    }

    override fun onStart(extras: Bundle?) {
        super.onStart(extras)
        extras?.apply {
            if (containsKey(PLAYLIST_KEY)) {
                // Every request except search reads playlist!!.id, so it must be set here before
                // adding, removing, moving or loading tracks.
                playlist = Playlist.fromString(this.getString(PLAYLIST_KEY))
            }

            if (containsKey(TRACKS_KEY)) {
                tracks = Gson().fromJson(
                        getString(TRACKS_KEY),
                        TrackListTypeToken().type
                )
                // A TRACKS_KEY entry with an empty list shows the empty state, the same as when
                // the key is absent.
                when (tracks!!.isEmpty()) {
                    true -> view.showEmpty()
                    false -> view.showTracks(tracks!!)
                }
            } else {
                view.showEmpty()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Reattach to any requests that are still pending
        searchDisposable = subscribeSearch()
        addTrackDisposable = subscribeAddTrack()
        tracksDisposable = subscribeTracks()
        removeTrackDisposable = subscribeRemoveTrack()
        moveTrackDisposable = subscribeMoveTrack()
    }

    override fun onDestroy() {
        searchDisposable?.dispose()
        addTrackDisposable?.dispose()
        tracksDisposable?.dispose()
        removeTrackDisposable?.dispose()
        moveTrackDisposable?.dispose()
        super.onDestroy()
    }

    fun search(query: String) {
        searchDisposable?.dispose()
        searchRequest = searchSongs(query)
        searchDisposable = subscribeSearch()
    }

    fun addTrack(trackId: Int) {
        addTrackRequest = requestAddTrack(trackId)
        addTrackDisposable = subscribeAddTrack()
    }

    fun removeTrack(index: Int) {
        // index is a position in the cached tracks list, but the request sends that track's
        // playlistTrackId; an index outside the list throws.
        removeTrackRequest = requestRemoveTrack(tracks!![index].playlistTrackId)
        removeTrackDisposable = subscribeRemoveTrack()
    }

    fun moveTrack(fromPosition: Int, toPosition: Int) {
        moveTrackRequest = requestMoveTrack(fromPosition, toPosition)
        moveTrackDisposable = subscribeMoveTrack()
    }

    /* SEARCH */
    private fun searchSongs(query: String): Single<List<SongSearchResult>> {
        return playlistSongsFacade.searchSongs(query)
                .doOnSubscribe { view.showSearchLoading() }
                .cacheOnMain()
    }

    private fun subscribeSearch(): Disposable? = searchRequest?.subscribeWithHandlers(
            {
                // Clearing the request first means a later onStop does not subscribe again to a
                // result that has already been delivered.
                searchRequest = null
                view.showSearchResults(it)
            },
            {
                searchRequest = null
                view.showSearchError()
            })
    /* END SEARCH */

    /* MOVE TRACK */
    private fun requestMoveTrack(fromPosition: Int, toPosition: Int): Single<Pair<Int, Int>> {
        return playlistSongsFacade.getTrackRange(
                playlist!!.id,
                tracks!![fromPosition].playlistTrackId,
                fromPosition,
                toPosition
        ).doOnSubscribe { view.showSongActionLoading() }
                .cacheOnMain()
    }

    private fun subscribeMoveTrack(): Disposable? {
        return moveTrackRequest?.subscribeWithHandlers(
                {
                    moveTrackRequest = null
                    tracks = tracks!!.toMutableList().apply { add(it.second, removeAt(it.first)) }
                    view.showTrackMoved(it.first, it.second)
                },
                {
                    moveTrackRequest = null
                    // On failure the view falls back to the cached list; this throws if no tracks
                    // were ever loaded.
                    view.showCachedTracks(tracks!!)
                }
        )
    }
    /* END MOVE TRACK */

    /* ADD TRACK */
    private fun requestAddTrack(trackId: Int): Single<Playlist> {
        return playlistSongsFacade.getPlaylist(
                trackId,
                playlist!!.id
        ).doOnSubscribe { view.showSongActionLoading() }
                .cacheOnMain()
    }

    private fun subscribeAddTrack(): Disposable? = addTrackRequest?.subscribeWithHandlers(
            {
                addTrackRequest = null
                // A successful add does not change the local list, so the full track list is
                // fetched again to take in the new entry.
                tracksRequest = requestTracks()
                tracksDisposable = subscribeTracks()
                view.showTrackAdded()
            },
            {
                addTrackRequest = null
                view.showCachedTracks(tracks!!)
            }
    )
    /* END ADD TRACK */

    /* TRACKS */

    private fun requestTracks(): Single<List<Track>> {
        return playlistSongsFacade.getTracks(playlist!!.id)
                .doOnSubscribe { view.showSongsLoading() }
                .cacheOnMain()
    }

    private fun subscribeTracks(): Disposable? = tracksRequest?.subscribeWithHandlers(
            {
                tracksRequest = null
                tracks = it
                view.showTracks(it)
            },
            {
                tracksRequest = null
                // A 404 is treated as an empty playlist rather than an error.
                if (it is HttpException && it.code() == 404) {
                    view.showEmpty()
                } else {
                    view.showCachedTracks(tracks!!)
                }
            })
    /* END TRACKS */

    /* REMOVE TRACK */
    private fun requestRemoveTrack(trackId: Int): Single<Int> {
        return playlistSongsFacade.countTracks(
                playlist!!.id,
                trackId
        ).doOnSubscribe { view.showSongActionLoading() }
                .cacheOnMain()
    }

    private fun subscribeRemoveTrack(): Disposable? = removeTrackRequest?.subscribeWithHandlers(
            {
                removeTrackRequest = null
                // The removed id is looked up in the cached list; its index is passed to
                // highlightTrack, and the track is then dropped from tracks.
                val track = tracks?.find { track -> track.playlistTrackId == it }
                track?.run {
                    val trackForHighlight = tracks!!.indexOf(this)
                    view.highlightTrack(trackForHighlight)
                    tracks = tracks!! - this
                }
            },
            {
                removeTrackRequest = null
                view.showCachedTracks(tracks!!)
            }
    )
    /* END REMOVE TRACK */

    interface SongsView {
        fun showEmpty()

        fun showTracks(tracks: List<Track>)
        fun showCachedTracks(tracks: List<Track>)

        fun showSongsLoading()
        fun showSongActionLoading()

        fun showSearchLoading()
        fun showSearchError()
        fun showSearchResults(results: List<SongSearchResult>)

        fun showTrackAdded()
        fun highlightTrack(trackIndex: Int)
        fun showTrackMoved(fromPosition: Int, toPosition: Int)
    }

    interface PlaylistSongsRouter

    companion object {
        const val PLAYLIST_KEY = "playlist_key"
        const val TRACKS_KEY = "tracks_key"
    }
}

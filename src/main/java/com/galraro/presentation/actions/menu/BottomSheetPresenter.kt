/*
 * Drives the song options bottom sheet. On start it reads a song id from the arguments and starts
 * loading the track and its favorite state through the facade, keeping each pending Single and its
 * Disposable in paired fields. Results go to the attached view, and menu choices go either to the
 * view (share, queue) or to the router (artist, album, playlist). attach must run before onStart,
 * because the callbacks use the lateinit view and router. Toggling the vote flips the favorite
 * state at once and restores it if clearing fails.
 */
package com.galraro.presentation.actions.menu

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.track.model.Track
import com.galraro.presentation.bottomsheet.BottomSheetOption
import com.galraro.presentation.bottomsheet.facade.BottomSheetSongFacade
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Presenter for the bottom sheet.
 */
class BottomSheetPresenter(private val bottomSheetSongFacade: BottomSheetSongFacade) : ActivityCallbacks {

    /**
     * Receives load results and vote feedback; setFavoriteState can be called twice per toggle,
     * once at the tap and again if the clear fails.
     */
    interface SongOptionsListener {
        fun share(value: Track)

        fun addToQueue(value: Track)

        fun setFavoriteState(state: Boolean)

        fun showTrack(value: Track)

        fun showLoadError()

        fun showVoteCleared()

        fun showVoteError()
    }

    /**
     * Receives the artist, album and add-to-playlist choices from onOptionSelected.
     */
    interface SongOptionsRouter {
        fun showArtist(id: Int)

        fun showAlbum(id: Int)

        fun showAddToPlaylist(value: Track)
    }

    companion object {
        /**
         * Bundle key for the track id; a missing key reads as 0, which skips loading.
         */
        const val SONG_KEY = "song_id"
    }

    private lateinit var view: SongOptionsListener
    private lateinit var router: SongOptionsRouter

    /**
     * Each request field is non-null only while its Single is pending, because both its success
     * and error handlers reset it to null.
     */
    private var trackRequest: Single<Track>? = null
    private var trackSubscription: Disposable? = null

    private var votesRequest: Single<Any>? = null
    private var votesSubscription: Disposable? = null

    private var favoriteRequest: Single<Boolean>? = null
    private var favoriteSubscription: Disposable? = null

    private var track: Track? = null
    private var isFavorite: Boolean = false

    fun attach(view: SongOptionsListener, router: SongOptionsRouter) {
        this.view = view
        this.router = router
    }

    override fun onStart(arguments: Bundle?) {
        super.onStart(arguments)

        arguments?.let {
            val song = it.getInt(SONG_KEY)
            if (song != 0) {
                trackRequest = loadTrack(song)
                trackSubscription = subscribeTrack()

                favoriteRequest = loadFavorite(song)
                favoriteSubscription = subscribeFavorite()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        trackSubscription?.dispose()
        favoriteSubscription?.dispose()
        votesSubscription?.dispose()
    }

    fun onOptionSelected(item: BottomSheetOption) {
        // All options are ignored until the track has loaded.
        val value = track ?: return

        when (item) {
            BottomSheetOption.SHOW_ARTIST -> {
                // Only the first artist is opened; a track with no artists does nothing.
                value.artists.firstOrNull()?.let {
                    router.showArtist(it.id)
                }
            }
            BottomSheetOption.SHOW_ALBUM -> {
                router.showAlbum(value.releaseId)
            }
            BottomSheetOption.ADD_TO_PLAYLIST -> {
                router.showAddToPlaylist(value)
            }
            BottomSheetOption.SHARE -> {
                view.share(value)
            }
            BottomSheetOption.ADD_TO_QUEUE -> {
                view.addToQueue(value)
            }
            else -> {
            }
        }
    }

    fun toggleVote() {
        // A non-null votesRequest means a clear is still pending, so further taps are dropped
        // until it finishes.
        if (votesRequest == null) {
            // Expects the track to be loaded already, since its id is read with a non-null
            // assertion.
            votesRequest = clearVotes(track!!.id)
            // Subscribed before the flip below, so subscribeClearVotes captures the earlier
            // favorite state for rollback.
            votesSubscription = subscribeClearVotes()

            isFavorite = !isFavorite
            view.setFavoriteState(isFavorite)
        }
    }

    private fun loadTrack(id: Int): Single<Track> {
        return bottomSheetSongFacade.getTrack(id).cacheOnMain()
    }

    private fun subscribeTrack(): Disposable? {
        return trackRequest?.subscribeWithHandlers(
                onSuccess = {
                    trackRequest = null
                    track = it
                    view.showTrack(it)
                },
                onError = {
                    trackRequest = null
                    view.showLoadError()
                })
    }

    private fun clearVotes(id: Int): Single<Any> {
        return bottomSheetSongFacade.clearVotes(id).cacheOnMain()
    }

    private fun subscribeClearVotes(): Disposable? {
        // Holds the state from before the tap: true becomes false when tapped, then goes back to
        // true on error.
        val wasFavorite = isFavorite
        return votesRequest?.subscribeWithHandlers(
                onSuccess = {
                    votesRequest = null

                    if (isFavorite) {
                        view.showVoteCleared()
                    }
                },
                onError = {
                    votesRequest = null
                    isFavorite = wasFavorite
                    view.setFavoriteState(isFavorite)
                    view.showVoteError()
                })
    }

    private fun loadFavorite(id: Int): Single<Boolean> {
        return bottomSheetSongFacade.getFavorite(id).cacheOnMain()
    }

    private fun subscribeFavorite(): Disposable? {
        return favoriteRequest?.subscribeWithHandlers(
                onSuccess = {
                    favoriteRequest = null
                    isFavorite = it
                    view.setFavoriteState(it)
                },
                onError = {
                    favoriteRequest = null
                })
    }
}

/*
 * Loads downloaded playlists and their count from the facade, shows them, and sorts a copy of the
 * loaded list by one of three options. onStop builds both Singles through cacheOnMain and
 * subscribes, keeping the Disposables that onDestroy disposes. attach must run first because the
 * handlers call the lateinit view. Only a non-empty load is stored in playlists, and every sort
 * reads that stored list. sortOption remembers the last choice so reapplySort can return it to the
 * view.
 */
package com.galraro.presentation.mydownloads.factory

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.playlist.model.Playlist
import com.galraro.presentation.mydownloads.facade.PlaylistsFacade
import com.galraro.presentation.mydownloads.view.MyDownloadsPlaylistsView
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class PlaylistsPresenter constructor(
    private val myDownloadsPlaylistsFacade: PlaylistsFacade
) : ActivityCallbacks {
    private lateinit var view: View
    private lateinit var router: Router

    private var playlistsSingle: Single<List<Playlist>>? = null
    private var playlistsSubscription: Disposable? = null
    private var countSingle: Single<Long>? = null
    private var countSubscription: Disposable? = null

    private var playlists: List<Playlist>? = null
    private var sortOption: Int = 0

    override fun onStart(savedState: Bundle?) {
        super.onStart(savedState)
    }

    override fun onResume() {
        super.onResume()
    }

    fun attach(view: View, router: Router) {
        this.view = view
        this.router = router
    }


    override fun onStop() {
        // Each Single is assigned before its subscribe call, since the subscribe methods read the
        // field and would find null if the order were swapped.
        playlistsSingle = fetchPlaylists()
        playlistsSubscription = subscribeToPlaylists()
        countSingle = fetchCount()
        countSubscription = subscribeToCount()
    }

    override fun onDestroy() {
        playlistsSubscription?.dispose()
        countSubscription?.dispose()
    }

    fun reapplySort() {
        view.setSortOption(sortOption)
    }

    fun sortPlaylists(sortOption: Int) {
        // Stored before validation, so an unknown option still reaches reapplySort even if this
        // call throws.
        this.sortOption = sortOption
        val sortedPlaylists: MutableList<Playlist> = mutableListOf()
        playlists?.let {
            sortedPlaylists.addAll(it)
            // RECENTLY_ADDED leaves the copy in load order, and single-item lists skip sorting.
            // Any other option throws, but only when playlists have loaded, because the when sits
            // inside let.
            when (sortOption) {
                MyDownloadsPlaylistsView.Companion.SortOption.RECENTLY_ADDED.ordinal -> {
                    // Keeps the loaded order
                }
                MyDownloadsPlaylistsView.Companion.SortOption.PLAYLIST_TITLE.ordinal -> {
                    if (sortedPlaylists.size > 1) {
                        sortedPlaylists.sortWith(PlaylistTitleComparator())
                    }
                }
                MyDownloadsPlaylistsView.Companion.SortOption.CREATOR_NAME.ordinal -> {
                    if (sortedPlaylists.size > 1) {
                        sortedPlaylists.sortWith(CreatorNameComparator())
                    }
                }
                else -> {
                    throw IllegalArgumentException("No Such Sort Option")
                }
            }
        }
        // When nothing has loaded the copy is empty, so the view is left unchanged.
        if (!sortedPlaylists.isEmpty()) {
            view.showSortedPlaylists(sortedPlaylists)
        }
    }

    fun openPlaylist(playlist: Playlist) {
        router.navigateToPlaylist(playlist)
    }

    private fun subscribeToPlaylists(): Disposable? =
        playlistsSingle?.subscribeWithHandlers({
            // An empty result does not clear playlists, so an earlier non-empty list stays
            // sortable.
            if (it.isNotEmpty()) {
                playlists = it
                view.showPlaylists(it)
            } else {
                view.showEmptyState()
            }
        }, {
            view.showEmptyState()
        })

    private fun subscribeToCount(): Disposable? =
        countSingle?.subscribeWithHandlers({
            view.showCount(it)
        }, {
            // A failed count is shown as 0.
            view.showCount(0)
        })

    private fun fetchPlaylists() = myDownloadsPlaylistsFacade
        .playlists
        .cacheOnMain()

    private fun fetchCount() = myDownloadsPlaylistsFacade
        .playlistCount
        .cacheOnMain()

    /**
     * Compares creatorName as text, lowercased. For example, creators "zoe" and "Adam" compare as
     * "zoe" and "adam", so Adam's playlist sorts first.
     */
    class CreatorNameComparator<T> : java.util.Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((a as Playlist).creatorName.toString().toLowerCase(),
            (b as Playlist).creatorName.toString().toLowerCase())
    }

    /**
     * Compares the first non-null name value, lowercased. A name with no non-null value throws
     * NoSuchElementException, and a T that is not Playlist throws ClassCastException.
     */
    class PlaylistTitleComparator<T> : java.util.Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((a as Playlist).name
            .first { it.value != null }
            .value!!.toLowerCase(), (b as Playlist).name
            .first { it.value != null }
            .value!!.toLowerCase())
    }


    interface Router {
        fun navigateToPlaylist(playlist: Playlist)
    }

    interface View {
        fun showEmptyState()
        fun showPlaylists(playlists: List<Playlist>)
        fun showCount(count: Long)
        fun showSortedPlaylists(playlists: MutableList<Playlist>)
        fun setSortOption(option: Int)
    }
}

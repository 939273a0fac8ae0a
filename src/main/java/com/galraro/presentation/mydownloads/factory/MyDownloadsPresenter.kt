package com.galraro.presentation.mydownloads.factory

import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.album.model.Release
import com.galraro.presentation.mydownloads.facade.ReleasesFacade
import com.galraro.presentation.mydownloads.view.MyDownloadsAlbumsView
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.disposables.Disposable
import io.reactivex.Single

/**
 * Lists the downloaded albums with their total duration and sorts them; same pattern as
 * MixesPresenter.
 */
class MyDownloadsPresenter constructor(
    private val releasesFacade: ReleasesFacade
) : ActivityCallbacks {
    private lateinit var view: MyDownloadsView
    private lateinit var callback: MyDownloadsCallback

    /**
     * Kept next to its subscription; both subscriptions are disposed in onDestroy.
     */
    private var releasesSingle: Single<List<Release>>? = null
    private var releasesSubscription: Disposable? = null
    private var durationSingle: Single<Long>? = null
    private var durationSubscription: Disposable? = null

    /**
     * Only a non-empty load is stored. Until one arrives, choosing a sort option only records it.
     */
    private var releases: List<Release>? = null
    /**
     * Ordinal of the chosen MyDownloadsAlbumsView.SortOption, 0 until the user picks one. It is
     * passed to the sort dialog to mark the current choice.
     */
    private var sortOption: Int = 0

    fun attach(view: MyDownloadsView, callback: MyDownloadsCallback) {
        this.view = view
        this.callback = callback
    }

    override fun onStop() {
        releasesSingle = releasesFacade.getReleases().cacheOnMain()
        releasesSubscription = releasesSingle?.subscribeWithHandlers({
            if (it.isNotEmpty()) {
                releases = it
                view.showReleases(it)
            } else {
                view.showEmptyState()
            }
        }, {
            view.showEmptyState()
        })
        durationSingle = releasesFacade.getReleaseCount().cacheOnMain()
        durationSubscription = durationSingle?.subscribeWithHandlers({
            view.showTotalDuration(it)
        }, {
            // On failure the total shows as zero rather than staying blank.
            view.showTotalDuration(0)
        })
    }

    override fun onDestroy() {
        releasesSubscription?.dispose()
        durationSubscription?.dispose()
    }

    fun onAlbumClicked(release: Release) {
        callback.openAlbum(release)
    }

    fun onSortClicked() {
        view.showSortDialog(sortOption)
    }

    /**
     * Options match MyDownloadsAlbumsView.SortOption by ordinal; recently added keeps the loaded
     * order, which is newest first.
     */
    fun onSortOptionSelected(sortOption: Int) {
        this.sortOption = sortOption
        // Before releases load, the option is stored, so the dialog shows it, but nothing is
        // re-sorted.
        val loaded = releases ?: return
        // Any value outside the three ordinals throws IllegalArgumentException, after sortOption
        // has already been stored.
        val sorted = when (sortOption) {
            MyDownloadsAlbumsView.Companion.SortOption.RECENTLY_ADDED.ordinal -> loaded
            // Sorting lowercases each name, so it ignores case. sortedBy is stable, so equal names
            // keep their newest-first order.
            MyDownloadsAlbumsView.Companion.SortOption.ALBUM_TITLE.ordinal -> loaded.sortedBy { it.name.toLowerCase() }
            MyDownloadsAlbumsView.Companion.SortOption.ARTIST_NAME.ordinal -> loaded.sortedBy { it.artistString.toLowerCase() }
            else -> throw IllegalArgumentException("No Such Sort Option")
        }
        view.updateReleases(sorted)
    }

    interface MyDownloadsView {
        fun showReleases(releases: List<Release>)
        fun showEmptyState()
        fun showTotalDuration(seconds: Long)
        fun showSortDialog(selectedOption: Int)
        fun updateReleases(releases: List<Release>)
    }

    interface MyDownloadsCallback {
        fun openAlbum(release: Release)
    }
}

/*
 * Drives a paged list screen for one ProductListType: a load helper builds a request for the
 * current type, subscribePending subscribes to it, and each result page is appended to one shared
 * items list that the View2 is told to show. attach must run first, as view and router are
 * lateinit and almost every path uses view. onStart restores the type and tag and builds the first
 * request, but fetching starts only in subscribePending, which onStop, loadIfEmpty and refresh
 * call. pendingRequest is the busy flag that loadIfEmpty and showItems test, and onDestroy
 * disposes the last stored subscription.
 */
package com.galraro.presentation.productlist.presenter

import android.os.Bundle

import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.artist.model.Artist
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.productlist.model.ProductListType
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.productlist.facade.ProductListFacade

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import retrofit2.HttpException

/**
 * Presenter for a paged list of products of one [ProductListType]
 */
class ProductListPresenter(private val facade: ProductListFacade) :
        ActivityCallbacks {

    /**
     * Screen operations the presenter drives; isTablet is read on every page-size lookup, so it
     * decides both the size of each request and the moreToLoad check.
     */
    interface View2 {
        fun showItems(items: List<Any>, moreToLoad: Boolean)
        fun playTrack(track: Track)
        fun hideLoading()
        fun showError()
        fun showLoading()
        fun showEmptyState()
        fun isTablet(): Boolean
    }

    /**
     * Navigation targets used by openItem and onBackPressed; albums, playlists and tracks are
     * opened by id, artists and stations by the whole object.
     */
    interface Router {
        fun goBack()
        fun openArtist(artist: Artist)
        fun openStation(station: Station)
        fun openAlbum(albumId: Int)
        fun openPlaylist(playlistId: Int)
        fun openTrack(trackId: Int)
    }

    private lateinit var view: View2
    private lateinit var router: Router

    /** page size depends on form factor */
    private var tabletPageSize: Int = 0
    private var phonePageSize: Int = 0

    /**
     * Zero-based page index used only by the favorite and followed types; it grows by one per load
     * once items already holds results.
     */
    private var favoritePage: Int = 0
    /**
     * Paging value for tagged, trending and suggested types; each load sends it and then adds the
     * page size, so with size 20 the requests carry 1, 21, 41.
     */
    private var nextPage: Int = 1

    private lateinit var productType: ProductListType
    private var tag: String? = null
    /**
     * Request built by a load helper and not yet finished; it is null when idle, and both the
     * success and error handlers set it back to null.
     */
    private var pendingRequest: Single<out List<Any>>? = null
    private var disposable: Disposable? = null
    /**
     * Accumulates every page loaded since the last reset; removeItem returns this same list
     * instance.
     */
    private var items: MutableList<Any> = mutableListOf()

    //region ActivityCallbacks

    fun attach(view: View2, router: Router, tabletPageSize: Int, phonePageSize: Int) {
        this.view = view
        this.router = router
        this.tabletPageSize = tabletPageSize
        this.phonePageSize = phonePageSize
    }

    override fun onStart(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // An absent type string falls back to UNSUPPORTED, which makes loadCurrentType show an
            // error; valueOf throws for a string that names no constant.
            productType = savedInstanceState.getString("product_list_type_key")?.let {
                ProductListType.valueOf(it)
            } ?: ProductListType.UNSUPPORTED

            tag = savedInstanceState.getString("product_list_tag_key") ?: ""
        }

        loadCurrentType()
    }

    override fun onStop() {
        // Subscribes to whatever request is pending and keeps the Disposable so onDestroy can
        // dispose it; with none pending, disposable becomes null.
        disposable = subscribePending()
    }

    override fun onDestroy() {
        disposable?.dispose()
    }

    //endregion ActivityCallbacks


    /**
     * Opening items based on their mapping
     */
    fun openItem(item: Any) {
        // Items of any other type fall through with no action.
        when (item) {
            is Artist -> router.openArtist(item)
            is Release -> router.openAlbum(item.id)
            is Album -> router.openAlbum(item.id)
            is Playlist -> router.openPlaylist(item.id)
            is Track -> router.openTrack(item.id)
            is Station -> router.openStation(item)
        }
    }

    fun playTrackItem(item: Any) {
        if (item is Track) view.playTrack(item)
    }

    /**
     * Tests pendingRequest rather than items: once a request has finished, each call builds and
     * subscribes the next page, and while one is outstanding the call does nothing.
     */
    fun loadIfEmpty() {
        if (pendingRequest == null) {
            loadCurrentType()
            disposable = subscribePending()
        }
    }


    /**
     * Shows the loaded items, or an empty or error state when nothing is loaded and no request is pending.
     */
    fun showItems(moreToLoad: Boolean) {
        view.hideLoading()
        // While a request is pending, this only hides the loading indicator. An empty favorite
        // list is shown as an empty state, but an empty list of any other type is shown as an
        // error.
        if (pendingRequest == null) {
            if (items.isEmpty()) {
                if (favoriteTypes.contains(productType)) {
                    view.showEmptyState()
                } else {
                    view.showError()
                }

            } else {
                view.showItems(items, moreToLoad)
            }
        }
    }

    /**
     * Clears items and counters, builds the first-page request and subscribes to it at once.
     */
    fun refresh() {
        resetPaging()
        disposable = subscribePending()
    }

    /**
     * Same reset as refresh, but the new request stays unsubscribed until subscribePending is next
     * reached, e.g. from onStop.
     */
    fun restart() {
        resetPaging()
    }

    /** Removes the item with the given id from the list */
    fun removeItem(trackId: Int?): List<Any> {
        // Matches through idOf, so the id can belong to any supported model, not only a track.
        // Only the first match is removed, and a null id removes nothing but still runs the
        // empty-state check.
        if (trackId != null) {
            val item = items.firstOrNull { idOf(it) == trackId }
            if (item != null) {
                items.remove(item)
            }
        }
        if (items.isEmpty()) {
            view.showEmptyState()
        }
        return items
    }

    fun onBackPressed() {
        router.goBack()
    }


    //region HELPERS

    private fun currentPageSize(): Int {
        // Read anew on each call, so the page size follows whatever isTablet reports at that
        // moment.
        return if (view.isTablet()) tabletPageSize else phonePageSize
    }

    private fun idOf(any: Any): Int {
        // Unsupported objects get -1, so removeItem with an id of -1 can match them.
        return when (any) {
            is Artist -> any.id
            is Release -> any.id
            is Album -> any.id
            is Playlist -> any.id
            is Track -> any.id
            is Station -> any.id
            else -> -1
        }
    }

    /**
     * Clearing items before loadCurrentType makes the favorite loaders send page 0 and the others
     * page 1.
     */
    private fun resetPaging() {
        favoritePage = 0
        nextPage = 1
        items.clear()
        loadCurrentType()
    }

    private fun loadCurrentType() {
        when (productType) {
            ProductListType.FAV_STATIONS -> loadFavoriteStations()
            ProductListType.FOLLOWED_ARTISTS -> loadFollowedArtists()
            ProductListType.FAV_ALBUMS -> loadFavoriteAlbums()
            ProductListType.FAV_PLAYLISTS -> loadFavoritePlaylists()
            ProductListType.FAV_SONGS -> loadFavoriteTracks()
            // The tagged types use tag!!, so they need a tag restored in onStart; a missing tag
            // string there becomes an empty string, not null.
            ProductListType.TAGGED_STATIONS -> loadTaggedStations(tag!!)
            ProductListType.TAGGED_ARTISTS -> loadTaggedArtists(tag!!)
            ProductListType.TAGGED_ALBUMS -> loadTaggedAlbums(tag!!)
            ProductListType.TAGGED_PLAYLISTS -> loadTaggedPlaylists(tag!!)
            ProductListType.TRENDING_STATIONS -> loadTrendingStations()
            ProductListType.TRENDING_ARTISTS -> loadTrendingArtists()
            ProductListType.TRENDING_PLAYLISTS -> loadTrendingPlaylists()
            ProductListType.TRENDING_ALBUMS -> loadTrendingAlbums()
            ProductListType.NEW_RELEASES -> loadNewReleases()
            ProductListType.SUGGESTED_STATIONS -> loadSuggestedStations()
            ProductListType.UNSUPPORTED -> view.showError()
        }
    }

    private fun loadTrendingStations() {
        pendingRequest = facade.fetchTrendingStations().cacheOnMain()
    }

    private fun loadTrendingArtists() {
        pendingRequest = facade
                .fetchTrendingArtists(nextPage, currentPageSize())
                .cacheOnMain()
        // Advances by page size rather than by one, e.g. nextPage 1 with size 20 becomes 21 once
        // the request is built.
        nextPage += currentPageSize()
    }

    private fun loadTrendingAlbums() {
        pendingRequest = facade
                .fetchTrendingAlbums(nextPage, currentPageSize())
                .cacheOnMain()
        nextPage += currentPageSize()
    }

    private fun loadNewReleases() {
        pendingRequest = facade
                .fetchNewReleases()
                .cacheOnMain()
    }

    private fun loadTrendingPlaylists() {
        pendingRequest = facade
                .fetchTrendingPlaylists(nextPage, currentPageSize())
                .cacheOnMain()
        nextPage += currentPageSize()
    }

    private fun loadFavoriteStations() {
        // The first load of a fresh list uses page 0; once items holds anything, each call moves
        // on a page, so the second load asks for page 1.
        if (items.isNotEmpty()) favoritePage++
        pendingRequest = facade
                .fetchFavoriteStations(favoritePage, currentPageSize())
                .cacheOnMain()
    }

    private fun loadFavoriteTracks() {
        if (items.isNotEmpty()) favoritePage++
        pendingRequest = facade
                .fetchFavoriteTracks(favoritePage, currentPageSize())
                .cacheOnMain()
    }

    private fun loadFavoriteAlbums() {
        if (items.isNotEmpty()) favoritePage++
        pendingRequest = facade
                .fetchFavoriteReleases(favoritePage, currentPageSize())
                .cacheOnMain()
    }

    private fun loadFavoritePlaylists() {
        if (items.isNotEmpty()) favoritePage++
        pendingRequest = facade
                .fetchFavoritePlaylists(favoritePage, currentPageSize())
                .cacheOnMain()
    }

    private fun loadFollowedArtists() {
        if (items.isNotEmpty()) favoritePage++
        pendingRequest = facade
                .fetchFollowedArtists(favoritePage, currentPageSize())
                .cacheOnMain()
    }

    private fun loadSuggestedStations() {
        pendingRequest = facade
                .fetchSuggestedStations(nextPage, currentPageSize())
                .cacheOnMain()
        nextPage += currentPageSize()
    }

    private fun loadTaggedArtists(tags: String) {
        pendingRequest = facade
                .fetchTaggedArtists(tags, nextPage, currentPageSize())
                .cacheOnMain()
        nextPage += currentPageSize()
    }

    private fun loadTaggedAlbums(tags: String) {
        pendingRequest = facade
                .fetchTaggedAlbums(tags, nextPage, currentPageSize())
                .cacheOnMain()
        nextPage += currentPageSize()
    }

    private fun loadTaggedPlaylists(tags: String) {
        pendingRequest = facade
                .fetchTaggedPlaylists(tags, nextPage, currentPageSize())
                .cacheOnMain()
        nextPage += currentPageSize()
    }

    private fun loadTaggedStations(tags: String) {
        pendingRequest = facade
                .fetchTaggedStations(tags, nextPage, currentPageSize())
                .cacheOnMain()
        nextPage += currentPageSize()
    }


    private fun subscribePending(): Disposable? {
        val pending = pendingRequest

        return if (pending != null) {
            // The loading indicator shows only for the first page, while items is empty. On
            // success moreToLoad is true when the page came back full, e.g. 20 results for size
            // 20, and false for 12.
            pending
                    .doOnSubscribe { if (items.isEmpty()) view.showLoading() }
                    .subscribeWithHandlers(onSuccess = { results ->
                        items.addAll(results)
                        view.showItems(items, results.size >= currentPageSize())

                        pendingRequest = null
                    }, onError = { t ->
                        pendingRequest = null

                        if (t is HttpException && t.code() == 404) {
                            // A 404 is treated as the end of the list: items already loaded are
                            // shown again with moreToLoad false, otherwise the empty state
                            // appears.
                            if (items.isEmpty()) {
                                view.showEmptyState()
                            } else {
                                view.showItems(items, false)
                            }
                        } else {
                            // Any other failure, including other HTTP codes, shows the error state
                            // and keeps the items already loaded.
                            view.showError()
                        }
                    })
        } else {
            null
        }

    }

    //endregion

    companion object {
        /**
         * Types whose empty result showItems presents as an empty state instead of an error.
         */
        val favoriteTypes = listOf(
                ProductListType.FAV_STATIONS,
                ProductListType.FOLLOWED_ARTISTS,
                ProductListType.FAV_ALBUMS,
                ProductListType.FAV_PLAYLISTS,
                ProductListType.FAV_SONGS
        )
    }
}

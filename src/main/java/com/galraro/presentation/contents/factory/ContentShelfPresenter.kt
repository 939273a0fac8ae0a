/*
 * Drives a screen of content shelves. It loads a Content page by key through ContentRepository.
 * For each typed item of a shown page, it builds a paged request, subscribes to it, and sends the
 * results or errors to a bound ShelfView, while navigation goes through a ShelfRouter. bind must
 * run before any lifecycle callback or public method, because view and router are lateinit.
 * Per-shelf state lives in parallel maps keyed by shelf index, and a shelf has an entry in
 * shelfRequests only while its request is pending.
 */
package com.galraro.presentation.contents.factory

import android.os.Bundle
import android.os.Parcelable
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.putPairs
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.page.model.Content
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Station
import com.galraro.presentation.contents.repository.ContentRepository
import com.galraro.presentation.contents.view.ContentView
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class ContentShelfPresenter(private val facade : ContentRepository) : ActivityCallbacks {

    private lateinit var view : ShelfView
    private lateinit var router : ShelfRouter

    /**
     * Pending page request from onStart or reloadContent. It is set to null once it succeeds or
     * fails, so a later onStop subscribes to nothing.
     */
    private var contentRequest : Single<Content>? = null
    private var contentDisposable : Disposable? = null
    /**
     * Pending request from loadByKey. On success its result is routed, not shown.
     */
    private var keyedRequest : Single<Content>? = null
    private var keyedDisposable : Disposable? = null
    /**
     * Set only from a "content_key" bundle entry in onStart. reloadContent does nothing while it
     * is null.
     */
    private var contentKey : String? = null

    /**
     * Every shelf map is keyed by the shelf index assigned in showContent.
     */
    private val shelfRequests : MutableMap<Int, Single<List<Any>>> = mutableMapOf()
    private val shelfDisposables : MutableMap<Int, Disposable?> = mutableMapOf()
    private val shelfTypes : MutableMap<Int, Content.Item.Type> = mutableMapOf()
    private val shelfDisplays : MutableMap<Int, ContentView.Companion.ShelfLayout> = mutableMapOf()
    private val shelfBundles : MutableMap<Int, Bundle> = mutableMapOf()

    /**
     * onStart clears this when the bundle already holds content or holds neither key. The next
     * onStop then skips resubscribing shelves once and sets the flag back to true.
     */
    private var shouldResubscribe = true

    /**
     * Value passed as the page argument. It starts at 1 and grows by 10 each time a request is
     * built, so it runs 1, 11, 21.
     */
    private val shelfPages : MutableMap<Int, Int> = mutableMapOf()
    /**
     * Accumulated items of paged shelves. The whole list goes to the view after each page.
     */
    private val shelfItems : MutableMap<Int, MutableList<Any>> = mutableMapOf()

    fun bind(view : ShelfView, router : ShelfRouter) {
        this.view = view
        this.router = router
    }

    // ActivityCallbacks
    override fun onStart(bundle: Bundle?) {
        // A null bundle changes nothing, so shouldResubscribe stays true.
        bundle?.let {
            if (it.containsKey("content")) {
                view.showContentLoaded(it.getParcelable<Parcelable>("content") as Content)
                shouldResubscribe = false
            }
            else if (it.containsKey("content_key")) {
                contentKey = it.getString("content_key")
                // This only builds the request. subscribeContent subscribes to it later, from
                // onStop.
                contentRequest = fetchContent(contentKey!!)
            }
            else shouldResubscribe = false
        }
    }

    override fun onStop() {
        // Each subscription is disposed and replaced by one on the request that is still pending.
        // A completed request was set to null, so the new value is null.
        contentDisposable?.dispose()
        contentDisposable = subscribeContent()
        keyedDisposable?.dispose()
        keyedDisposable = subscribeKeyedContent()
        // The !! holds because every key iterated here still has a request in shelfRequests.
        if (shouldResubscribe) for (key in shelfRequests.keys) {
            shelfDisposables[key]?.dispose()
            shelfDisposables[key] = subscribeShelf(key)!!
        }
        else shouldResubscribe = true
    }

    override fun onDestroy() {
        contentDisposable?.dispose()
        keyedDisposable?.dispose()
        shelfDisposables.values.forEach { it?.dispose() }
        shelfDisposables.clear()
    }

    // Content
    fun showContent(content: Content) {
        // All earlier shelf state is dropped before the new page is laid out. shelfDisplays is not
        // cleared and is only overwritten per index.
        shelfDisposables.values.forEach { it?.dispose() }
        shelfDisposables.clear()
        shelfRequests.clear()
        shelfTypes.clear()
        shelfBundles.clear()
        shelfItems.clear()
        shelfPages.clear()
        // Indices count only items with a non-null type. With items [untyped, TRENDING_ARTISTS],
        // the artist shelf gets index 0. Typed items of other kinds are skipped but still use up
        // an index.
        for ((index, item) in content.items.filter { it.type != null }.withIndex()) when (item.type) {
            Content.Item.Type.TAGGED_STATIONS,
            Content.Item.Type.TRENDING_STATIONS,
            Content.Item.Type.SUGGESTED_STATIONS,
            Content.Item.Type.TAGGED_ARTISTS,
            Content.Item.Type.TRENDING_ARTISTS,
            Content.Item.Type.TAGGED_ALBUMS,
            Content.Item.Type.TRENDING_ALBUMS,
            Content.Item.Type.NEW_RELEASES_ALBUMS,
            Content.Item.Type.TAGGED_PLAYLISTS,
            Content.Item.Type.TRENDING_PLAYLISTS -> {
                view.showShelfLoading(index)
                shelfTypes[index] = item.type!!
                // The Display option names a ShelfLayout constant, case-insensitively. Any other
                // value, like a missing option, falls back to SHELF.
                shelfDisplays[index] = ContentView.shelfLayoutOf(item.options?.get("Display"))
                // Tag becomes the "tag" entry that createShelfRequest reads for the TAGGED_ types.
                shelfBundles[index] = Bundle().apply { item.options?.get("Tag")?.let { putPairs("tag" to it) } }
                shelfRequests[index] = createShelfRequest(index)
            }
            else -> Unit
        }
        // Subscribing waits until after the loop, once every shelf's type, layout and request are
        // stored.
        for (index in shelfRequests.keys) shelfDisposables[index] = subscribeShelf(index)
    }

    fun loadByKey(key : String) {
        // The result is not shown here. A successful fetch is routed to a new content screen, and
        // a failure calls showKeyedError.
        view.clearContent()
        keyedRequest = fetchContent(key)
        keyedDisposable = subscribeKeyedContent()
    }

    fun routeToStation(station: Station) = router.routeToStation(station)
    fun routeToArtist(artist: Artist) = router.routeToArtist(artist)
    fun routeToAlbum(album: Album) = router.routeToAlbum(album)
    fun routeToPlaylist(playlist: Playlist) = router.routeToPlaylist(playlist)

    fun reloadContent() {
        contentKey?.let {
            contentRequest = fetchContent(it)
            contentDisposable = subscribeContent()
        }
    }

    fun refreshShelf(index: Int) {
        // Clearing the list makes createShelfRequest start again from page 1 with a fresh list.
        shelfPages[index] = 1
        shelfItems[index]?.clear()
        view.showShelfLoading(index)
        shelfDisposables[index]?.dispose()
        shelfRequests[index] = createShelfRequest(index)
        shelfDisposables[index] = subscribeShelf(index)!!
    }

    fun ensureShelf(index: Int) {
        // A pending request means a page is already loading, so repeated calls do nothing. After
        // it completes the entry is gone, and the call loads the next page.
        if (!shelfRequests.containsKey(index)) {
            shelfRequests[index] = createShelfRequest(index)
            shelfDisposables[index] = subscribeShelf(index)!!
        }
    }

    // generic
    private fun fetchContent(key : String) : Single<Content> = facade.getContent(key)
        .cacheOnMain()

    private fun subscribeContent() = contentRequest
        ?.doOnSubscribe { view.showLoading() }
        ?.subscribeWithHandlers({
            contentRequest = null
            view.showContentLoaded(it)
        }, {
            contentRequest = null
            view.showContentError()
        })

    private fun subscribeKeyedContent() = keyedRequest?.subscribeWithHandlers({
        keyedRequest = null
        router.routeToContent(it)
    }, {
        keyedRequest = null
        view.showKeyedError()
    })

    // helpers
    private fun createShelfRequest(index : Int) : Single<List<Any>> {
        // A missing or empty list restarts paging. A non-empty one keeps the page value, so the
        // next batch is appended.
        if (shelfItems[index].isNullOrEmpty()) {
            shelfPages[index] = 1
            shelfItems[index] = mutableListOf()
        }
        // A shelf index that showContent never typed throws here.
        val req : Single<out List<*>> = when (shelfTypes[index] ?: throw IllegalStateException("invalid shelf type")) {
            // TAGGED_ types need a Tag option in showContent. Without one, the !! on the bundle's
            // "tag" throws.
            Content.Item.Type.TAGGED_STATIONS -> facade.searchStations(shelfBundles[index]!!.getString("tag")!!, shelfPages[index]!!, 10)
            // TRENDING_STATIONS and NEW_RELEASES_ALBUMS take no page arguments.
            Content.Item.Type.TRENDING_STATIONS -> facade.getStations()
            Content.Item.Type.SUGGESTED_STATIONS -> facade.getStationsPage(shelfPages[index]!!, 10)
            Content.Item.Type.TAGGED_ARTISTS -> facade.searchArtists(shelfBundles[index]!!.getString("tag")!!, shelfPages[index]!!, 10)
            Content.Item.Type.TRENDING_ARTISTS -> facade.getArtistsPage(shelfPages[index]!!, 10)
            Content.Item.Type.TAGGED_ALBUMS -> facade.searchAlbums(shelfBundles[index]!!.getString("tag")!!, shelfPages[index]!!, 10)
            Content.Item.Type.TRENDING_ALBUMS -> facade.getAlbumsPage(shelfPages[index]!!, 10)
            Content.Item.Type.NEW_RELEASES_ALBUMS -> facade.getAlbums()
            Content.Item.Type.TAGGED_PLAYLISTS -> facade.searchPlaylists(shelfBundles[index]!!.getString("tag")!!, shelfPages[index]!!, 10)
            Content.Item.Type.TRENDING_PLAYLISTS -> facade.getPlaylistsPage(shelfPages[index]!!, 10)
            else -> throw IllegalStateException("invalid shelf type")
        }
        val cached = req.cacheOnMain()
        // The page value moves on when the request is built, not when it succeeds. A failed
        // request therefore still advances it until refreshShelf resets it.
        shelfPages[index] = nextOffset(shelfPages[index]!!)
        @Suppress("UNCHECKED_CAST")
        return cached as Single<List<Any>>
    }

    private fun subscribeShelf(position: Int) = shelfRequests[position]
        ?.subscribeWithHandlers({
            // Removing the request on either outcome is what lets ensureShelf build the next one.
            shelfRequests.remove(position)
            val display = shelfDisplays[position]!!
            val hasMore = when (display) {
                // A full batch of 10 means more pages may follow, while a batch of 7 ends the
                // shelf. GRID shelves never report more.
                ContentView.Companion.ShelfLayout.SHELF -> it.size >= 10
                ContentView.Companion.ShelfLayout.GRID -> false
            }
            val type = shelfTypes[position] ?: throw IllegalStateException("invalid shelf type")
            when (type) {
                Content.Item.Type.TAGGED_STATIONS,
                Content.Item.Type.SUGGESTED_STATIONS,
                Content.Item.Type.TAGGED_ARTISTS,
                Content.Item.Type.TRENDING_ARTISTS,
                Content.Item.Type.TAGGED_ALBUMS,
                Content.Item.Type.TRENDING_ALBUMS,
                Content.Item.Type.TAGGED_PLAYLISTS,
                Content.Item.Type.TRENDING_PLAYLISTS -> {
                    shelfItems[position]!!.addAll(it)
                    view.showShelfItems(position, type, shelfItems[position]!!, hasMore)
                }
                // These shelves are not paged. Each result is shown on its own and never stored in
                // shelfItems.
                Content.Item.Type.NEW_RELEASES_ALBUMS,
                Content.Item.Type.TRENDING_STATIONS -> view.showShelfItems(position, type, it, false)
                else -> throw IllegalStateException("invalid shelf type")
            }
        }, {
            shelfRequests.remove(position)
            // A 404 after at least one page counts as the end of the list and shows what was
            // collected. A 404 on the first page, or any other error, shows the shelf error.
            if (it is HttpException && it.code() == 404 && !shelfItems[position].isNullOrEmpty()) view.showShelfItems(position, shelfTypes[position]!!, shelfItems[position]!!, false)
            else view.showShelfError(position)
        })

    private fun nextOffset(current: Int) = current + 10

    /**
     * Screen callbacks. Position is the shelf index from showContent.
     */
    interface ShelfView {
        fun showLoading()
        fun showShelfItems(position : Int, type: Content.Item.Type, items: List<Any>, hasMore : Boolean)
        fun showContentLoaded(content: Content)
        fun showShelfLoading(position : Int)
        fun showShelfError(position : Int)
        fun clearContent()
        fun showContentError()
        fun showKeyedError()
    }

    /**
     * Navigation targets. routeToContent receives the page fetched by loadByKey.
     */
    interface ShelfRouter {
        fun routeToStation(station: Station)
        fun routeToArtist(artist: Artist)
        fun routeToAlbum(album: Album)
        fun routeToPlaylist(playlist: Playlist)
        fun routeToContent(content: Content)
    }

    companion object {

    }

}

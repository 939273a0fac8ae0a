/*
 * Renders a Content page as a vertical stack of views and serves as both view and router for
 * ContentShelfPresenter. The presenter drives it: showLoading comes first, then showContentLoaded
 * or showContentError. Each shelf then moves between loading, error and items through callbacks
 * keyed by the shelf's position. The shelves map is the only link from those positions to inflated
 * views, so it is rebuilt with the container on each load and emptied by clearContent. Item taps
 * go to the presenter's route methods, and the route* overrides here start the activities.
 */
package com.galraro.presentation.contents.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.getScreenWidth
import com.galraro.common.util.inflate
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.startActivity
import com.galraro.common.util.toast
import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import com.galraro.data.page.model.Content
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Station
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.common.ContentSelectionListener
import com.galraro.presentation.common.HorizontalSpacingDecoration
import com.galraro.presentation.contents.factory.ContentShelfPresenter
import com.galraro.presentation.playlist.view.PlaylistActivity
import com.galraro.presentation.productlist.view.HorizontalProductListAdapter
import com.galraro.presentation.productlist.view.ProductGridAdapter
import com.galraro.presentation.productlist.view.ProductListActivity
import com.galraro.presentation.productlist.view.ProductListAdapter
import com.galraro.presentation.station.view.StationActivity
import com.galraro.presentation.view.AspectRatioImageView
import javax.inject.Inject
import kotlinx.android.synthetic.main.item_content_shelf.view.*
import kotlinx.android.synthetic.main.view_content.view.*

/**
 * A content page: headings, paragraphs, images and product shelves, loaded by "content_key" or
 * shown from a "content" argument.
 */
class ContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LifecycleFrameLayout(context, attrs), ContentShelfPresenter.ShelfView, ContentShelfPresenter.ShelfRouter {

    @Inject
    lateinit var presenter: ContentShelfPresenter

    @Inject
    lateinit var imageManager: ImageManager

    /** Whether screens opened from here are stacked above another screen. */
    var nested = true

    // Told about each successful load, before presenter.showContent runs; it stays null until
    // setContentLoadedListener is called.
    private var contentLoadedListener: ContentSelectionListener? = null

    /** Shelf views by the presenter's shelf position. */
    private val shelves = mutableMapOf<Int, View>()

    // Order matters here. The layout is inflated before its synthetic views are touched, and
    // injection runs before presenter is read, because the lateinit fields throw if they are read
    // first.
    init {
        inflate(R.layout.view_content)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.bind(this, this)

        // Retry reloads the whole page, not a single shelf.
        dynamicContentErrorRetryButton.setOnClickListener { presenter.reloadContent() }

        lifecycleComponents += PresenterComponent(presenter)
    }

    fun reload() {
        presenter.reloadContent()
    }

    fun setContentLoadedListener(listener: ContentSelectionListener) {
        contentLoadedListener = listener
    }

    // Leaves the container's current views in place; they are removed only when showContentLoaded
    // or clearContent runs.
    override fun showLoading() {
        dynamicContentProgressBar.visibility = View.VISIBLE
        dynamicContentError.visibility = View.GONE
    }

    override fun showContentLoaded(content: Content) {
        dynamicContentProgressBar.visibility = View.GONE
        dynamicContentError.visibility = View.GONE
        // Drops the previous page's views and shelf entries, so positions from an older load
        // cannot reach the new views.
        clearContent()
        // Positions count only typed items, as the presenter's shelf positions do.
        for ((position, item) in content.items.filter { it.type != null }.withIndex()) {
            // For headings and paragraphs this is the shown text, for images it is what
            // imageManager loads, and for shelves it is the title; it is null when the item has
            // none.
            val text = item.text?.getLocalisedValue(context)
            when (item.type) {
                Content.Item.Type.HEADING, Content.Item.Type.PARAGRAPH -> {
                    val textView = TextView(context)
                    textView.text = text
                    // setPadding takes pixels, so these are raw pixel values.
                    textView.setPadding(32, 16, 32, 16)
                    if (item.type == Content.Item.Type.HEADING) textView.textSize = 20f
                    dynamicContentContainer.addView(textView)
                }
                Content.Item.Type.IMAGE -> {
                    val imageView = AspectRatioImageView(context)
                    dynamicContentContainer.addView(imageView)
                    // The view is added even without text, which leaves an empty image in the
                    // stack.
                    text?.let { imageManager.with(this).load(it).resize(getScreenWidth(context)).into(imageView) }
                }
                // No view is added, but the item still uses up a position. Example: for items
                // HEADING, BANNER_AD and a shelf, the shelf gets position 2.
                Content.Item.Type.BANNER_AD, Content.Item.Type.UNSUPPORTED -> Unit
                else -> dynamicContentContainer.addView(createShelf(position, item, text))
            }
        }
        // Shelves are registered before presenter.showContent, so any shelf callbacks it triggers
        // find them; a callback for an unregistered position returns without effect.
        contentLoadedListener?.onContentSelected(content)
        presenter.showContent(content)
    }

    // Builds one shelf from item_content_shelf, records it in shelves under position and returns
    // it for the caller to add. Paged types get a More button that opens ProductListActivity with
    // the product type's name, the Tag option (empty if none) and the title (empty if null); other
    // types hide the button.
    private fun createShelf(position: Int, item: Content.Item, title: String?): View {
        val shelf = dynamicContentContainer.inflate(R.layout.item_content_shelf, false)
        val display = shelfLayoutOf(item.options?.get("Display"))
        shelf.textViewMoreHeader.text = title
        val more = shelf.buttonMore
        // type is non-null here because showContentLoaded filters out items with a null type.
        if (item.type!!.isPaged) {
            more.setOnClickListener {
                context.startActivity(ProductListActivity::class) {
                    putExtraPairs("product_list_type_key" to item.type!!.productType!!.name,
                            "product_list_tag_key" to (item.options?.get("Tag") ?: ""),
                            "activity_name_key" to (title ?: ""))
                }
            }
        } else {
            more.visibility = View.GONE
        }
        val list = shelf.recyclerViewMore
        // Items of any other kind are ignored.
        val onClick: (Any) -> Unit = {
            when (it) {
                is Station -> presenter.routeToStation(it)
                is Artist -> presenter.routeToArtist(it)
                is Album -> presenter.routeToAlbum(it)
                is Playlist -> presenter.routeToPlaylist(it)
            }
        }
        // Both adapters get the same click handler, an empty second callback, and a last callback
        // that calls presenter.ensureShelf with this shelf's position.
        when (display) {
            ShelfLayout.SHELF -> {
                list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                list.adapter = HorizontalProductListAdapter(imageManager, onClick, {}) { presenter.ensureShelf(position) }
                list.addItemDecoration(HorizontalSpacingDecoration())
            }
            ShelfLayout.GRID -> {
                list.layoutManager = GridLayoutManager(context, 2)
                list.adapter = ProductGridAdapter(imageManager, onClick, {}) { presenter.ensureShelf(position) }
            }
        }
        list.isNestedScrollingEnabled = false
        // Retry refreshes only this shelf.
        shelf.buttonErrorMoreRetry.setOnClickListener { presenter.refreshShelf(position) }
        shelves[position] = shelf
        return shelf
    }

    // The cast requires both shelf adapters to be ProductListAdapter. The footer shows only when
    // hasMore is true, and unknown positions are ignored.
    override fun showShelfItems(position: Int, type: Content.Item.Type, items: List<Any>, hasMore: Boolean) {
        val shelf = shelves[position] ?: return
        shelf.progressBarMore.visibility = View.GONE
        shelf.layoutMoreError.visibility = View.GONE
        val list = shelf.recyclerViewMore
        list.visibility = View.VISIBLE
        with(list.adapter as ProductListAdapter) {
            setFooterEnabled(hasMore)
            setItems(items)
        }
    }

    // Each shelf state shows exactly one of progress, error and list.
    override fun showShelfLoading(position: Int) {
        val shelf = shelves[position] ?: return
        shelf.progressBarMore.visibility = View.VISIBLE
        shelf.layoutMoreError.visibility = View.GONE
        shelf.recyclerViewMore.visibility = View.GONE
    }

    override fun showShelfError(position: Int) {
        val shelf = shelves[position] ?: return
        shelf.progressBarMore.visibility = View.GONE
        shelf.layoutMoreError.visibility = View.VISIBLE
        shelf.recyclerViewMore.visibility = View.GONE
    }

    // Emptying the map as well means late shelf callbacks from the old page are dropped.
    override fun clearContent() {
        shelves.clear()
        dynamicContentContainer.removeAllViews()
    }

    override fun showContentError() {
        dynamicContentProgressBar.visibility = View.GONE
        dynamicContentError.visibility = View.VISIBLE
    }

    // Only a toast is shown; the page on screen stays as it is.
    override fun showKeyedError() {
        context.toast(context.getString(R.string.open_page_error))
    }

    // Stations and artists travel whole in the intent, while albums and playlists travel by id;
    // each of these routes passes nested.
    override fun routeToStation(station: Station) {
        context.startActivity(StationActivity::class) { putExtraPairs("station_key" to station, "is_nested_key" to nested) }
    }

    override fun routeToArtist(artist: Artist) {
        context.startActivity(ArtistActivity::class) { putExtraPairs("artist_key" to artist, "is_nested_key" to nested) }
    }

    override fun routeToAlbum(album: Album) {
        context.startActivity(AlbumActivity::class) { putExtraPairs("album_id_key" to album.id, "is_nested_key" to nested) }
    }

    override fun routeToPlaylist(playlist: Playlist) {
        context.startActivity(PlaylistActivity::class) { putExtraPairs("playlist_id_key" to playlist.id, "is_nested_key" to nested) }
    }

    // Unlike the other routes, this one does not pass nested.
    override fun routeToContent(content: Content) {
        context.startActivity(ContentActivity::class) { putExtraPairs("content" to content) }
    }

    companion object {
        /**
         * Example for shelfLayoutOf: "grid" gives GRID, "Shelf" gives SHELF, and "carousel" or
         * null fall back to SHELF.
         */
        enum class ShelfLayout { SHELF, GRID }

        /** The layout a Display option names, case-insensitively; any other value, or none, is SHELF. */
        fun shelfLayoutOf(option: String?) = ShelfLayout.values().firstOrNull { it.name.equals(option, ignoreCase = true) } ?: ShelfLayout.SHELF
    }
}

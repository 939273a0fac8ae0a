/*
 * Backs a RecyclerView with a mixed list of tracks, artists, albums, releases, playlists and
 * stations. Each item's runtime class picks its view type. Binding is handed to abstract hooks
 * that a subclass implements. An optional footer sits one position past the last item. It is
 * counted only when it is enabled and a footer callback was given. Product rows report clicks and
 * long clicks with the item at the row's current position. Any other holder is treated as the
 * footer and triggers the footer callback.
 */
package com.galraro.presentation.productlist.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track

abstract class ProductListAdapter(
        val imageManager: ImageManager,
        val onClickListener: (Any) -> Unit,
        val onLongClickListener: (Any) -> Unit,
        private val onBindFooter: (() -> Unit)?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Position i shows items[i], and the footer, when counted, is at items.size.
     */
    @JvmField protected val items = mutableListOf<Any>()
    /**
     * This is fixed at construction, so without a callback the footer is never counted, even when
     * enabled.
     */
    private val hasFooterCallback = onBindFooter != null
    /**
     * Only getItemCount reads this, so a change appears once the adapter is next notified.
     */
    private var footerEnabled = false

    companion object {
        /**
         * Zero is reserved for the footer, and each product class has its own code.
         */
        private const val TYPE_FOOTER = 0
        private const val TYPE_TRACK = 1
        private const val TYPE_ARTIST = 2
        private const val TYPE_ALBUM = 3
        private const val TYPE_RELEASE = 4
        private const val TYPE_PLAYLIST = 5
        private const val TYPE_STATION = 6
    }

    abstract fun bindTrack(view: View, position: Int)

    abstract fun bindArtist(view: View, position: Int)

    abstract fun bindAlbum(view: View, position: Int, album: Album?)

    abstract fun bindPlaylist(view: View, position: Int)

    abstract fun bindStation(view: View, position: Int)

    /**
     * Copies the elements in, so later changes to the caller's list do not affect the adapter,
     * then redraws everything.
     */
    fun setItems(value: List<Any>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, typed read-only.
     */
    fun getItems() : List<Any> = items

    fun setFooterEnabled(value: Boolean) {
        footerEnabled = value
    }

    fun getFooterEnabled() : Boolean = footerEnabled

    // The position right after the last item is the footer
    override fun getItemViewType(position: Int): Int = when {
        // With 3 items and the footer counted, the count is 4, and position 3 resolves to the
        // footer.
        position == items.size -> TYPE_FOOTER
        else -> when (items[position]) {
            is Track -> TYPE_TRACK
            is Artist -> TYPE_ARTIST
            is Album -> TYPE_ALBUM
            is Release -> TYPE_RELEASE
            is Playlist -> TYPE_PLAYLIST
            is Station -> TYPE_STATION
            else -> throw IllegalArgumentException("Invalid product type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer is recognised by its holder type, not by its position.
        if (holder is ProductViewHolder) {
            val itemViewType = getItemViewType(position)
            val itemView = holder.itemView

            bindViewByType(itemViewType, itemView, position)
        } else {
            onBindFooter?.invoke()
        }
    }

    /**
     * With 5 items, the footer enabled and a callback present, this gives 6; with either condition
     * missing it gives 5.
     */
    override fun getItemCount(): Int = items.count() + if (footerEnabled && hasFooterCallback) 1 else 0

    private fun bindViewByType(type: Int, view: View, position: Int) {
        when (type) {
            TYPE_TRACK -> bindTrack(view, position)
            TYPE_ARTIST -> bindArtist(view, position)
            TYPE_ALBUM -> bindAlbumItem(view, position)
            // A release is bound through the album hook, but with no Album object.
            TYPE_RELEASE -> bindAlbum(view, position, null)
            TYPE_PLAYLIST -> bindPlaylist(view, position)
            TYPE_STATION -> bindStation(view, position)
        }
    }

    private fun bindAlbumItem(view: View, position: Int) {
        val album = items[position] as Album
        bindAlbum(view, position, album)
    }

    internal inner class ProductViewHolder
    constructor(itemView: View,
                onClickListener: (Any) -> Unit,
                onLongClickListener: ((Any) -> Unit)? = null) : RecyclerView.ViewHolder(itemView) {

        init {
            // layoutPosition is read at click time, so the item still matches after rows move.
            itemView.setOnClickListener(ItemClickListener { onClickListener(getItems()[layoutPosition]) })
            // The long click is always reported as consumed, even when no long-click callback was
            // given.
            itemView.setOnLongClickListener(ItemLongClickListener { onLongClickListener?.invoke(getItems()[layoutPosition]) ?: Unit; true })
        }
    }

    internal inner class FooterViewHolder
    constructor(itemView: View, wrapContentHeight: Boolean = false) : RecyclerView.ViewHolder(itemView) {

        init {
            // Without the flag, the footer keeps the height from its layout.
            if (wrapContentHeight) itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}

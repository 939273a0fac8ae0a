/*
 * Shows albums as RecyclerView rows, each with its primary release's cover, name, track count and
 * release year. It can also append a loading row that asks for more albums when it is bound. The
 * loading row is counted only when showLoadingRow is true and a load-more callback was passed to
 * the constructor. Replacing albums redraws the list, but toggling showLoadingRow does not notify
 * the adapter by itself. Clicking a row passes the album at its current layout position to the
 * click callback.
 */
package com.galraro.presentation.album.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.inflate
import com.galraro.data.album.model.Album
import com.galraro.data.download.ImageManager
import kotlinx.android.synthetic.main.item_album.view.*

class AlbumAdapter(
    private val imageManager: ImageManager,
    private val onLoadMoreListener: (() -> Unit)? = null,
    private val onAlbumClickListener: (album: Album) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val LOADING_TYPE = 0
        private const val ROW_ITEM = 1
    }

    // Fixed at construction: without a load-more callback the loading row is never counted,
    // whatever showLoadingRow says.
    private var loadMoreEnabled = onLoadMoreListener != null

    // Copies the new items into the existing backing list and redraws the whole list; the casts
    // rely on the field starting as a mutableListOf.
    var albums: List<Album> = mutableListOf()
        set(value) {
            (field as MutableList<Album>).clear()
            (field as MutableList<Album>).addAll(value)
            notifyDataSetChanged()
        }

    var showLoadingRow = false

    override fun getItemViewType(position: Int): Int {
        return if (position == albums.size) LOADING_TYPE else ROW_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlbumViewHolder) {
            albums[position].let { album ->
                with(holder.itemView) {
                    val albumImageSize = resources.getDimensionPixelSize(R.dimen.album_image_size)
                    imageManager.with(this)
                        .load(album.primaryRelease.image)
                        .size(albumImageSize)
                        .into(imageView)
                    textViewName.text = album.primaryRelease.name
                    textViewNumTracks.text = album.primaryRelease.trackIds.size.toString()
                    // A null releaseYear() is passed through as null text.
                    textViewReleaseYear.text = album.primaryRelease.releaseYear()?.toString()
                }
            }
        } else {
            // Binding the loading row is what triggers a load of more albums; the callback may be
            // absent.
            onLoadMoreListener?.invoke()
        }
    }

    // For example, 10 albums, with showLoadingRow true and a callback, give 11 rows, and position
    // 10 maps to LOADING_TYPE.
    override fun getItemCount() = albums.size + if (showLoadingRow && loadMoreEnabled) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ROW_ITEM -> AlbumViewHolder(parent.inflate(R.layout.item_album, false), onAlbumClickListener)
            else -> LoadingViewHolder(parent.inflate(R.layout.item_loading, false))
        }
    }

    inner class AlbumViewHolder(itemView: View, onAlbumClickListener: (album: Album) -> Unit) : RecyclerView.ViewHolder(itemView) {
        init {
            // layoutPosition is read at click time, so the album looked up matches the row's
            // position at that moment.
            itemView.setOnClickListener(AlbumRowClickListener { onAlbumClickListener(albums[layoutPosition]) })
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Gives the loading row the width of the album_image_size dimension that is also used
            // to size cover images.
            itemView.layoutParams.width = itemView.resources.getDimensionPixelSize(R.dimen.album_image_size)
        }
    }
}

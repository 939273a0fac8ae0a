/*
 * Shows playlists in a RecyclerView, with a loading row after the last playlist while more are
 * being fetched. The caller sets playlists and calls setLoading. getItemCount adds the extra row,
 * getItemViewType marks it as type 0, and binding it calls onLoadMore, so reaching the end asks
 * for more. Tapping a playlist row passes that playlist to onClickListener.
 */
package com.galraro.presentation.playlist.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.ResourceIds
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.inflate2
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist

class PlaylistAdapter2(
    private val imageManager: ImageManager,
    private val onLoadMore: (() -> Unit)?,
    private val onClickListener: (Playlist) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loading = false
    /**
     * Without an onLoadMore callback, the loading row is never counted, whatever the loading flag
     * says.
     */
    private val canLoadMore = onLoadMore != null

    /**
     * The setter never replaces the backing list: it empties the initial mutable list, copies the
     * new items in and redraws every row.
     */
    var playlists: List<Playlist> = mutableListOf()
        set(value) {
            (field as MutableList<Playlist>).clear()
            (field as MutableList<Playlist>).addAll(value)
            notifyDataSetChanged()
        }

    /**
     * This only stores the flag. The loading row appears or disappears the next time the item
     * count is read.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun getItemViewType(position: Int): Int {
        // Only the loading row can sit one past the last playlist. With 10 playlists, position 10
        // gives 0 and positions 0 to 9 give 1.
        return if (position == playlists.size) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlaylistViewHolder) {
            val playlist = playlists[position]
            val size = holder.itemView.resources.getDimensionPixelSize(R.dimen.player_image_size)
            playlist.coverImage.getLocalisedValue(holder.itemView.context)?.let { coverImage ->
                imageManager.with(holder.itemView).load(coverImage)
                        .resize(size)
                        .into(holder.itemView.findViewById<ImageView>(ResourceIds.Id.imageView))
            }
            holder.itemView.findViewById<TextView>(ResourceIds.Id.textViewName).text = playlist.name.getLocalisedValue(holder.itemView.context)
            holder.itemView.findViewById<TextView>(ResourceIds.Id.textViewNumTracks).text = "${playlist.trackCount}"
            // Both branches set visibility, because a recycled holder may still carry an earlier
            // playlist's state.
            if(playlist.creatorName == null){
                holder.itemView.findViewById<TextView>(ResourceIds.Id.textViewCreatorName).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(ResourceIds.Id.ivCreator).visibility = View.GONE
            }else{
                holder.itemView.findViewById<TextView>(ResourceIds.Id.textViewCreatorName).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(ResourceIds.Id.ivCreator).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(ResourceIds.Id.textViewCreatorName).text = playlist.creatorName
            }
        } else {
            // Binding the loading row means the list has been scrolled to its end, so more items
            // are requested here.
            onLoadMore?.invoke()
        }
    }

    override fun getItemCount(): Int {
        // For example, 10 playlists with loading true and a callback give 11 rows; otherwise there
        // are 10.
        return playlists.size + if (loading && canLoadMore) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val viewHolder = PlaylistViewHolder(parent.inflate2(R.layout.item_playlist, false), onClickListener)

                viewHolder

            }
            else -> {
                LoadingViewHolder(parent.inflate2(R.layout.item_loading, false))
            }
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.layoutParams.width = itemView.resources.getDimensionPixelSize(R.dimen.player_image_size)
        }
    }

    inner class PlaylistViewHolder(itemView: View, onClickListener: (Playlist) -> Unit) : RecyclerView.ViewHolder(itemView) {

        init {
            // The playlist is looked up at click time by the current layout position.
            itemView.setOnClickListener { onClickListener(playlists[layoutPosition]) }
        }
    }

    companion object
}

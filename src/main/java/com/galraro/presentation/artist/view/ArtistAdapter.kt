/*
 * Shows artists in a RecyclerView, with an optional trailing loading row that also triggers
 * loading more. Each row up to the end of the list binds an artist name and a circular image
 * loaded asynchronously. The extra row exists only when showLoadingFooter is set and a
 * loadMoreCallback was given, and binding that row invokes the callback. Callers replace the
 * content through setArtists.
 */
package com.galraro.presentation.artist.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.ResourceIds.Id
import com.galraro.common.util.inflate
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import de.hdodenhof.circleimageview.CircleImageView

class ArtistAdapter(private val imageManager: ImageManager,
                    private val loadMoreCallback: (() -> Unit)? = null,
                    private val onClickListener: (Artist) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val artists = mutableListOf<Artist>()
    var showLoadingFooter = false

    private val canLoadMore = loadMoreCallback != null

    fun setArtists(value: List<Artist>) {
        artists.clear()
        artists.addAll(value)

        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The position just past the last artist is the footer (type 0); with 5 artists, position
        // 5 is the footer.
        return if (position == artists.size) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != 1) {
            LoadingViewHolder(parent.inflate(R.layout.item_loading, false))
        } else {
            ArtistViewHolder(
                    parent.inflate(R.layout.item_artist, false),
                    onClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ArtistViewHolder) {
            val artist = artists[position]
            holder.itemView.findViewById<TextView>(Id.artistName).text = artist.name

            val image = holder.itemView.findViewById<CircleImageView>(Id.artistImage)
            // The placeholder is set first so a recycled holder does not keep the previous
            // artist's image while the new one loads.
            image.setImageResource(R.drawable.placeholder_artist)

            val imageSize = holder.itemView.resources.getDimensionPixelSize(R.dimen.artist_image_size)
            artist.image?.let {
                imageManager.load(holder.itemView)
                        .load(it)
                        .resize(imageSize, scaleMode = "smart")
                        .subscribe { image.setImageBitmap(it) }
            }
        } else {
            // Binding the footer means it is being shown, so more artists are requested.
            loadMoreCallback?.invoke()
        }
    }

    override fun getItemCount(): Int {
        // showLoadingFooter has no effect without a callback, because canLoadMore is then false.
        return artists.size + if (showLoadingFooter && canLoadMore) 1 else 0
    }


    inner class ArtistViewHolder(itemView: View,
                                 val onClickListener: (Artist) -> Unit)
        : RecyclerView.ViewHolder(itemView) {

        init {
            // layoutPosition is read at click time, so the lookup uses the row's current position.
            itemView.setOnClickListener(LambdaClickListener { onClickListener(artists[layoutPosition]) })
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Gives the footer the same width as an artist image.
            itemView.layoutParams.width = itemView.resources.getDimensionPixelSize(R.dimen.artist_image_size)
        }
    }
}

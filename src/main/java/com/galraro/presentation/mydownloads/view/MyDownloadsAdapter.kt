/*
 * Shows downloaded releases as horizontal album items in a RecyclerView, each with a name, an
 * artist line and an image loaded through ImageManager at the slot's pixel size. Assigning
 * releases copies the new items into the held list and redraws everything, and clicking an item
 * hands its Release to the listener given to the constructor.
 */
package com.galraro.presentation.mydownloads.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.inflate2
import com.galraro.data.album.model.Release
import com.galraro.data.download.ImageManager
import kotlinx.android.synthetic.main.item_horizontal_album.view.*

class MyDownloadsAdapter(private val imageManager: ImageManager,
                         private val onClickListener: (Release) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The list instance never changes: the setter clears it, copies the new items in, then redraws
    // every row.
    var releases: List<Release> = mutableListOf()
        set(value) {
            (field as MutableList<Release>).clear()
            (field as MutableList<Release>).addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createHolder(parent, viewType)

    // The cast holds because createHolder is the only source of holders and ignores viewType.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int): Unit = bindAlbum(holder as AlbumViewHolder, position)


    override fun getItemCount(): Int = releases.size

    fun createHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val layoutId = R.layout.item_horizontal_album
        return AlbumViewHolder(parent.inflate2(layoutId, false), onClickListener)
    }

    fun bindAlbum(holder: AlbumViewHolder, position: Int) {
        val release = releases[position]

        holder.itemView.albumName.text = release.name

        // A release with no artists shows the various-artists title instead of artistString.
        if (release.artists.isEmpty()) {
            holder.itemView.albumArtistName.text = holder.itemView.context.getString(R.string.various_artists_title)
        } else {
            holder.itemView.albumArtistName.text = release.artistString
        }
        // Pixel size of the image slot, passed to resize.
        val imageSize = holder.itemView.resources.getDimensionPixelSize(R.dimen.horizontal_album_image_size)

        imageManager.with(holder.itemView).load(release.image).resize(imageSize)
                .into(holder.itemView.albumImage)


    }

    inner class AlbumViewHolder(itemView: View, val onClickListener: (Release) -> Unit) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(ActionClickListener {
                // layoutPosition is read at click time, so the click maps to the item the row
                // shows now rather than when the holder was created.
                onClickListener(releases[layoutPosition])
            })
        }
    }
}

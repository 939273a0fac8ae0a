/*
 * Binds playlists to horizontal item views with localised names and cover images, reporting taps
 * through the constructor callback. Items are built from the shared playlists list, which bind and
 * click both read.
 */
package com.galraro.presentation.mydownloads.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.inflate2
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist
import kotlinx.android.synthetic.main.item_horizontal_playlist.view.*

class PlaylistsAdapter(private val imageManager: ImageManager, private val onClickListener: (Playlist) -> Unit) : RecyclerView.Adapter<PlaylistsAdapter.PlaylistViewHolder>() {
    // Assigning copies the new items into the existing backing list instead of replacing it, then
    // rebinds everything with notifyDataSetChanged.
    var playlists: List<Playlist> = mutableListOf()
        set(list) {
            (field as MutableList<Playlist>).clear()
            (field as MutableList<Playlist>).addAll(list)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder =
            PlaylistViewHolder(parent.inflate2(R.layout.item_horizontal_playlist, false), onClickListener)

    override fun getItemCount(): Int = playlists.size

    override fun onBindViewHolder(holder: PlaylistsAdapter.PlaylistViewHolder, position: Int) {
        val playlist = playlists[position]

        holder.itemView.apply {
            playlistName.text = playlist.name.getLocalisedValue(this.context)
            // Image loading is skipped when no localised cover value exists; otherwise the image
            // is resized to the configured album size.
            playlist.coverImage.getLocalisedValue(this.context)?.let {
                imageManager
                        .with(this)
                        .load(it)
                        .resize(resources.getDimensionPixelSize(R.dimen.horizontal_album_image_size))
                        .into(playlistImage)
            }
        }
    }


    // It is an inner class so the click handler can read playlists, and it looks the playlist up
    // by layoutPosition at click time, so it follows later list changes.
    inner class PlaylistViewHolder(itemView: View, val onClickListener: (Playlist) -> Unit) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(PlaylistItemClickListener {
                onClickListener.invoke(playlists[layoutPosition])
            })
        }
    }
}

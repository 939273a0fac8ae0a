/*
 * Shows playlists in a RecyclerView as rows with a name and a cover image, optionally followed by
 * one loading row used for paging. The loading flag adds that extra row through getItemCount.
 * getItemViewType gives the position after the last playlist the loading type, and binding that
 * row calls onPageLoadListener so more data can be requested. Clicks on a playlist row report the
 * playlist at the row's current position.
 */
package com.galraro.presentation.playlist.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.inflate
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist
import kotlinx.android.synthetic.main.item_horizontal_playlist.view.*

class PlaylistAdapter(
	private val imageManager: ImageManager,
	private val onClickListener: (Playlist) -> Unit,
	private val onPageLoadListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	// The setter copies the given items into the adapter's own list and then redraws everything;
	// the list instance itself is never replaced.
	var playlists: MutableList<Playlist> = mutableListOf()
		set(value) {
			field.clear()
			field.addAll(value)
			notifyDataSetChanged()
		}

	// Read by itemCount, so a loading row is shown while this flag is set.
	var loading = false

	companion object {
		const val PLAYLIST_ITEM_TYPE = 0
		const val LOADING_ITEM_TYPE = 1
	}

	// The position just past the last playlist is the loading row; it exists only while loading
	// is set.
	override fun getItemViewType(position: Int) = if (position == playlists.size) LOADING_ITEM_TYPE else PLAYLIST_ITEM_TYPE

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
		when (viewType) {
			PLAYLIST_ITEM_TYPE -> PlaylistViewHolder(parent.inflate(R.layout.item_horizontal_playlist, false), onClickListener)
			else -> LoadingViewHolder(parent.inflate(R.layout.item_loading, false))
		}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (holder) {
			is PlaylistViewHolder -> {
				val playlist = playlists[position]
				val itemView = holder.itemView

				with(itemView) {
					playlistName.text = playlist.name.getLocalisedValue(context)

					val imageUrl = playlist.coverImage.getLocalisedValue(context)
					imageUrl?.let {
						val targetSize = resources.getDimensionPixelSize(R.dimen.horizontal_playlist_image_size)
						val request = imageManager
							.from(itemView)
							.load(imageUrl)
							.resize(targetSize)
						request.into(playlistImage)
					}
				}
			}
			else -> onPageLoadListener()
		}
	}

	// Example: with 10 playlists and loading set, the count is 11, and position 10 is the loading
	// row.
	override fun getItemCount() = playlists.size + if (loading) 1 else 0

	inner class PlaylistViewHolder(itemView: View, val onClickListener: (Playlist) -> Unit) : RecyclerView.ViewHolder(itemView) {
		init {
			// layoutPosition is read at click time, so the lookup follows the row's current
			// position, not the one it had when created.
			itemView.setOnClickListener(ActionClickListener { onClickListener(playlists[layoutPosition]) })
		}
	}


	inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		init {
			itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
		}
	}
}

package com.galraro.presentation.track

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.inflate2
import com.galraro.data.track.model.Track
import kotlinx.android.synthetic.main.item_drag_track.view.*

/**
 * Tracks that can be reordered by dragging and removed by swiping: a tap, a drop and a swipe each
 * report the row's position. The playing track is shown selected.
 */
class DragDropTrackAdapter(private val onClick: (Int) -> Unit,
                           private val onMove: (Int, Int) -> Unit,
                           private val onRemove: (Int) -> Unit,
                           private val showTrackNumbers: Boolean) : RecyclerView.Adapter<DragDropTrackAdapter.TrackViewHolder>() {

    // Read-only to callers; setTracks replaces its contents in place.
    val tracks: List<Track> = mutableListOf()

    /** The id of the track playing, or -1. */
    private var playingTrackId = -1

    // Rows drag up or down and swipe away to either side.
    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END) {

        private var dragFrom = -1
        private var dragTo = -1

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Only the first step of a drag sets dragFrom. Moving row 2 past rows 3 and 4 ends
            // with dragFrom 2 and dragTo 4.
            if (dragFrom == -1) dragFrom = viewHolder.adapterPosition
            dragTo = target.adapterPosition
            // Only the rows move on screen; tracks keeps its old order until the owner acts.
            notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        // The move is reported once, when the row is dropped; the owner then reorders tracks.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Dropping a row back where it started reports nothing.
            if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) onMove(dragFrom, dragTo)
            dragFrom = -1
            dragTo = -1
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // The swiped row is not taken out of tracks here.
            onRemove(viewHolder.adapterPosition)
        }
    })

    fun setTracks(value: List<Track>) {
        (tracks as MutableList<Track>).clear()
        // The cast above smart-casts tracks to MutableList, so addAll compiles.
        tracks.addAll(value)
        notifyDataSetChanged()
    }

    /** Marks the track with this id as playing; -1 marks none. */
    fun setPlayingIndex(trackId: Int) {
        playingTrackId = trackId
        notifyDataSetChanged()
    }

    override fun getItemCount() = tracks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            TrackViewHolder(parent.inflate2(R.layout.item_drag_track, false))

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val track = tracks[position]
        // Numbers follow position: row 0 reads "1. <name>".
        holder.itemView.textViewSongTitle.text = if (showTrackNumbers) "${position + 1}. ${track.name}" else track.name
        holder.itemView.textViewArtistName.text = track.artistString
        // The playing track is matched by id, not position, so it stays marked after a move.
        holder.itemView.isSelected = track.id == playingTrackId
    }

    inner class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { onClick(adapterPosition) }
        }
    }
}

/*
 * Shows liked tracks in a RecyclerView, with a one-based index and a remove button on each row.
 * Assigning tracks refills the list and redraws all rows. Tapping a row's button swaps it for a
 * spinner and passes that row's track to the callback given at construction.
 */
package com.galraro.presentation.station.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.gd.musiccloud.mjamsmm.R.id.buttonRemove
import com.gd.musiccloud.mjamsmm.R.id.progressBar
import com.gd.musiccloud.mjamsmm.R.id.textViewArtist
import com.gd.musiccloud.mjamsmm.R.id.textViewIndex
import com.gd.musiccloud.mjamsmm.R.id.textViewSongTitle
import com.galraro.common.util.inflate2
import com.galraro.data.station.model.LikedTrack
import com.wang.avi.AVLoadingIndicatorView

class LikedTracksAdapter(
    private val clickListener: (LikedTrack) -> Unit
) : RecyclerView.Adapter<LikedTracksAdapter.TrackViewHolder>() {

    // The backing list stays the same mutable instance; assigning replaces its contents.
    var tracks: List<LikedTrack> = ArrayList()
        set(value) {
            (field as MutableList<LikedTrack>).clear()
            (field as MutableList<LikedTrack>).addAll(value)
            // Redraws every row because no per-item changes are computed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val itemView = parent.inflate2(R.layout.item_like, false)
        return TrackViewHolder(itemView, clickListener)
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val track = tracks[position]

        // Row position 0 shows "1".
        holder.itemView.findViewById<TextView>(textViewIndex).text = (position + 1).toString()
        // Binding throws if the nested track is null.
        holder.itemView.findViewById<TextView>(textViewSongTitle).text = track.track!!.name
        holder.itemView.findViewById<TextView>(textViewArtist).text = track.artistString
        // Holders are reused, so a spinner left visible by an earlier tap is hidden again here.
        holder.itemView.findViewById<AVLoadingIndicatorView>(progressBar).visibility = View.GONE
        holder.itemView.findViewById<ImageButton>(buttonRemove).visibility = View.VISIBLE
    }


    override fun getItemCount(): Int {
        return tracks.size
    }


    inner class TrackViewHolder(
        itemView: View,
        val clickListener: (LikedTrack) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ImageButton>(buttonRemove).setOnClickListener {
                itemView.findViewById<AVLoadingIndicatorView>(progressBar).visibility = View.VISIBLE
                itemView.findViewById<ImageButton>(buttonRemove).visibility = View.GONE
                // Looks up the track by the row's current layout position.
                clickListener(tracks[layoutPosition])
            }
        }
    }

}

/*
 * Feeds a RecyclerView with alarm ringtone track rows, plus an optional trailing loading row whose
 * binding asks for the next page. Assigning tracks or selectedPosition redraws the whole list, and
 * assigning searchQuery redraws it by clearing selectedPosition. A row counts as selected when it
 * matches selectedPosition, or when nothing is selected and searchQuery contains both its name and
 * its artist text. Clicking a row reports its track and current layout position to the constructor
 * callback.
 */
package com.galraro.presentation.alarm.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.inflate
import com.galraro.data.track.model.Track
import kotlinx.android.synthetic.main.item_alarm_ringtone.view.*

class AlarmTrackAdapter(
    private val onClickListener: (track: Track, position: Int) -> Unit,
    private val onLoadPageListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ROW_ITEM = 0
        private const val LOADING_TYPE = 1
    }

    // The setter copies the new items into the existing backing list instead of keeping the
    // caller's list, then redraws everything; the casts hold because the field starts as a
    // mutableListOf.
    var tracks: List<Track> = mutableListOf()
        set(value) {
            (field as MutableList<Track>).clear()
            (field as MutableList<Track>).addAll(value)
            notifyDataSetChanged()
        }

    // Adds the loading row after the tracks; set it before tracks, whose setter redraws.
    var showLoading: Boolean = false

    var selectedPosition: Int? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var searchQuery: String = ""
        set(value) {
            field = value
            selectedPosition = null
        }

    override fun getItemViewType(position: Int): Int {
        // Position tracks.size is one past the last track: the loading row shown while
        // showLoading is set.
        return if (position == tracks.size) LOADING_TYPE else ROW_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ROW_ITEM) {
            TrackViewHolder(parent.inflate(R.layout.item_alarm_ringtone, false), onClickListener)
        } else {
            LoadingViewHolder(parent.inflate(R.layout.item_loading, false))
        }
    }

    // For example, 5 tracks with showLoading set give 6 rows, and position 5 is the loading row.
    override fun getItemCount() = if (showLoading) tracks.size + 1 else tracks.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrackViewHolder) {
            tracks[position].let { track ->
                with(holder.itemView) {
                    val songTitle = track.name
                    textViewSongTitle.text = songTitle
                    val artistName = if (track.artists.isEmpty()) context.getString(R.string.various_artists_title) else track.artistString
                    textViewArtistName.text = artistName
                    // With no selection and searchQuery "Song Artist", a track named "Song" by
                    // "Artist" is selected. If the name is not in the query, the else branch
                    // compares position with a null selectedPosition, so the row is unselected.
                    if (selectedPosition == null && searchQuery.contains(track.name)) {
                        isSelected = searchQuery.contains(artistName)
                    } else {
                        isSelected = selectedPosition == position
                    }
                }
            }
        } else {
            // Requesting a page is tied to binding the loading row, so onLoadPageListener runs
            // again each time that row is bound.
            onLoadPageListener.invoke()
        }
    }

    inner class TrackViewHolder(
        itemView: View,
        onClickListener: (track: Track, position: Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(AlarmItemClickListener {
                // layoutPosition is read when the click happens, so the callback gets the row's
                // position at that moment, not its position when the holder was created.
                onClickListener(tracks[layoutPosition], layoutPosition)
            })
        }

    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Makes the loading row wrap its content height, whatever height the inflated layout
            // declared.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}

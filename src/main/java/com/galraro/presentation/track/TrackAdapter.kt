/*
 * Shows tracks in a RecyclerView and, when any track has a volume number above 1, inserts a
 * disc-title string row before each run of tracks from the same volume. The items setter checks
 * the incoming tracks and rebuilds the mixed list of Track and String rows. getItemViewType picks
 * a holder by the element's runtime type, and onBindViewHolder either fills a track row through
 * bindTrack or sets the header text. Click handlers read the same items list at the holder's
 * layout position, and the highlight fade runs at most once per adapter because fadePending is
 * cleared after the first animation.
 */
package com.galraro.presentation.track

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.inflate
import com.galraro.data.track.model.Track
import kotlinx.android.synthetic.main.item_track.view.*

class TrackAdapter(private val context: Context,
                   private val onClickListener: (Track, Int) -> Unit,
                   private val useTrackNumberInVolume: Boolean = true,
                   private val itemCountLimit: Int? = null,
                   private val fadeHighlight: Boolean = true,
                   private val onLongClickListener: (Track) -> Unit = {}) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Holds both Track rows and String header rows, but the setter accepts only Track elements.
    var items: List<Any> = mutableListOf()
        set(value) {

            value.forEach {
                // Compares exact classes, so a subclass of Track is rejected as well; an empty
                // list passes and leaves the adapter empty.
                if (it::class != Track::class) {
                    throw ClassCastException("items must be of type List<Track> when set externally")
                }

                // set hasMultipleVolumes flag if appropriate
                val track = it as Track
                // The flag is only ever set to true here.
                if (track.volumeNumber > 1) hasMultipleVolumes = true
            }

            (items as MutableList<Any>).clear()
            (items as MutableList<Any>).addAll(value)

            // if needed, add in any section headers
            if (hasMultipleVolumes) {
                // Starting at 0 means the first track gets a header unless its volume number is 0.
                var currentVolumeNumber = 0
                var position = 0
                while (position < items.size) {
                    val track = items[position] as Track

                    if (track.volumeNumber != currentVolumeNumber) {
                        (items as MutableList<Any>).add(position, context.resources.getString(R.string.disc_title, track.volumeNumber))
                        currentVolumeNumber = track.volumeNumber
                        // Skips past the track just checked, which the insert moved up one slot.
                        // For volumes [1,1,2] the list becomes header, track, track, header,
                        // track.
                        position++ // avoid double counting

                    }
                    position++
                }
            }


            // A full refresh is needed because the inserted headers shift every later position.
            notifyDataSetChanged()
        }
    var hasMultipleVolumes: Boolean = false
        private set

    private var highlightedTrackId = 0
    private var fadePending = true
    private var currentTrackId = -1

    // Does not notify, so the highlight only shows on the next bind.
    fun setHighlightedTrackId(id: Int) {
        highlightedTrackId = id
    }

    // Rebinds every row so the current-track icon moves to the matching id.
    fun setCurrentTrackId(id: Int) {
        currentTrackId = id
        notifyDataSetChanged()
    }


    inner class TrackViewHolder(itemView: View,
                                onClickListener: (Track, Int) -> Unit,
                                onLongClickListener: (Track) -> Unit) : RecyclerView.ViewHolder(itemView) {
        /**
         * Resets the icon visibility on recycled holders; bindTrack then shows the explicit and
         * offline icons again only for tracks that need them.
         */
        fun showArtistDetails(){
            itemView.imageViewExplicit.visibility = View.GONE
            itemView.imageViewOffline.visibility = View.GONE
            itemView.layoutDetailsContainer.visibility = View.VISIBLE
            itemView.textViewSingleName.visibility = View.GONE
            itemView.textViewArtist.visibility = View.VISIBLE
        }

        init {
            // layoutPosition counts header rows, so the position passed to the listener is the row
            // index and not the track's index.
            val clickAction: (View) -> Unit = {
                val track = items[layoutPosition] as Track
                onClickListener(track, layoutPosition)
            }
            itemView.setOnClickListener(clickAction)
            val longClickAction: (View) -> Boolean = {
                val track = items[layoutPosition] as Track
                onLongClickListener(track)
                true
            }
            itemView.setOnLongClickListener(longClickAction)
        }
    }

    inner class SearchTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Any view type other than TRACK gets the header layout, whose root is cast to TextView when
    // it is bound.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TRACK -> {
                TrackViewHolder(parent.inflate(R.layout.item_track, false), onClickListener, onLongClickListener)
            }

            else -> {
                SearchTitleViewHolder(parent.inflate(R.layout.item_search_title, false))
            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Track -> TRACK
            else -> SEARCH_TITLE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = items[position]
        when (entry) {
            is Track -> {
                bindTrack(holder, position, entry)
            }

            is String -> {
                (holder.itemView as TextView).text = entry
            }
        }
    }

    private fun bindTrack(holder: RecyclerView.ViewHolder, position: Int, track: Track) {
        // The fallback uses the row position plus one, and header rows are included in that count.
        if (useTrackNumberInVolume) {
            holder.itemView.textViewIndex.text = track.trackNumberInVolume.toString()
        } else {
            holder.itemView.textViewIndex.text = (position + 1).toString()
        }

        holder.itemView.textViewName.text = track.name
        holder.itemView.textViewSingleName.text = track.name
        holder.itemView.textViewDuration.text = track.formattedDuration
        (holder as TrackViewHolder).showArtistDetails()
        holder.itemView.textViewArtist.text = track.artistString

        if (track.isExplicit) {
            holder.itemView.imageViewExplicit.visibility = View.VISIBLE
        }

        if (track.isCached) {
            holder.itemView.imageViewOffline.visibility = View.VISIBLE

        }

        if (track.id == currentTrackId) {
            holder.itemView.imageViewCurrentTrack.visibility = View.VISIBLE

        } else {
            holder.itemView.imageViewCurrentTrack.visibility = View.GONE
        }

        // Only the first highlighted bind animates. After that fadePending stays false and later
        // binds show the plain background.
        if (highlightedTrackId == track.id) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.page_background))
            if (fadeHighlight && fadePending) {
                val c1 = ContextCompat.getColor(holder.itemView.context, R.color.primary_transparent)
                val c2 = ContextCompat.getColor(holder.itemView.context, R.color.page_background)
                fadeBackgroundColor(holder.itemView, c1, c2)
            }
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.page_background))
        }
    }

    private fun fadeBackgroundColor(view: View, c1: Int, c2: Int) {
        val fadeColor = ObjectAnimator.ofObject(view,
                "backgroundColor",
                ArgbEvaluator(),
                c1,
                c2)
        // The fade takes 10000 ms, which is ten seconds.
        fadeColor.duration = 10000
        fadeColor.start()
        fadePending = false
    }

    override fun getItemCount(): Int {
        // Headers count toward the limit. For example, a limit of 5 with 8 rows shows only the
        // first 5, even if some of them are headers.
        return if (itemCountLimit != null && items.size > itemCountLimit) itemCountLimit else items.size
    }

    // TRACK and SEARCH_TITLE are the view-type codes that connect getItemViewType to
    // onCreateViewHolder.
    companion object {
        const val TRACK = 1
        const val SEARCH_TITLE = 0
    }
}

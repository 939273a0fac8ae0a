/*
 * Binds stations into horizontal rows. Each row gets the station's localised name, a description
 * chosen by station type, an overlay for the two artist types, and a cover loaded at a fixed
 * width. The adapter owns its own ArrayList, filled only through setStations, and the view holders
 * read that same list when clicked, so a row reports the station that is currently in the list.
 * Each bind resets the recycled row's image and overlay before the type-specific values are
 * applied.
 */
package com.galraro.presentation.main.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.ResourceIds
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.inflate2
import com.galraro.data.download.ImageManager
import com.galraro.data.station.model.Station
import com.galraro.data.station.model.Station.StationType

/**
 * Shows a list of stations as horizontal items; a tap passes the tapped station to
 * onClickListener.
 */
class HorizontalStationAdapter(
    private val imageManager: ImageManager,
    private val onClickListener: (Station) -> Unit
) : RecyclerView.Adapter<HorizontalStationAdapter.StationViewHolder>() {
    /**
     * Filled by copying, so later changes to a list a caller passed in do not reach the adapter.
     */
    private val stations = ArrayList<Station>()

    /**
     * Returns the backing list itself under a read-only type, so it changes whenever setStations
     * runs.
     */
    fun getStations(): List<Station> = stations

    /**
     * Replaces the whole list and redraws every row, so callers may pass an empty list to clear
     * it.
     */
    fun setStations(value: List<Station>) {
        stations.clear()
        // Because clear runs before addAll, passing the result of getStations() back in empties
        // the list.
        stations.addAll(value)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        // false leaves attaching to RecyclerView, which adds the row itself.
        return StationViewHolder(parent.inflate2(R.layout.item_horizontal_station, false), onClickListener)
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        val station = stations[position]

        // Views are found with findViewById on every bind; the holder keeps no references to them.
        holder.itemView.findViewById<TextView>(ResourceIds.Id.stationName).text =
            station.name.getLocalisedValue(holder.itemView.context)
        // The placeholder is set first so a recycled row never shows the previous station's cover
        // while the new one loads or when it has none.
        holder.itemView.findViewById<ImageView>(ResourceIds.Id.stationImage).setImageResource(R.drawable.placeholder_station)
        // The overlay foreground is cleared first so a recycled row never keeps an artist overlay
        // from an earlier bind; the artist branches set their own.
        holder.itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground = null
        // PRESET and the else branch show the same description. PRESET and USER set no overlay, so
        // they keep the one cleared above.
        when (station.type) {
            StationType.PRESET -> {
                holder.itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text =
                    holder.itemView.context.getString(R.string.station_description)
            }
            StationType.SINGLE_ARTIST -> {
                holder.itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground =
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.overlay_artist_shuffle
                    )
                holder.itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text =
                    holder.itemView.context.getString(R.string.station_artist_shuffle_description)
            }
            StationType.ARTIST -> {
                holder.itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground =
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.overlay_artist_and_similar
                    )
                holder.itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text =
                    holder.itemView.context.getString(R.string.station_artist_description)
            }
            StationType.USER -> {
                holder.itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text =
                    holder.itemView.context.getString(R.string.station_user_description)
            }
            else -> {
                holder.itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text =
                    holder.itemView.context.getString(R.string.station_description)
            }
        }
        // Without a localised cover image the row keeps the placeholder.
        station.coverImage.getLocalisedValue(holder.itemView.context)?.let {
            // A dimension in pixels for the current screen density.
            val requestedSize =
                holder.itemView.context.resources.getDimensionPixelSize(R.dimen.horizontal_station_image_size)
            // Only the width is given, so the height follows from the image.
            imageManager.with(holder.itemView)
                .load(it)
                .resize(
                    width = requestedSize
                )
                .into(holder.itemView.findViewById<ImageView>(ResourceIds.Id.stationImage))
        }
    }

    /**
     * Zero before the first setStations, so no rows are shown.
     */
    override fun getItemCount(): Int = stations.size

    /**
     * The class is inner so its click listener can read the adapter's stations; onCreateViewHolder
     * passes it the adapter's own listener.
     */
    inner class StationViewHolder(itemView: View, val onClickListener: (Station) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        init {
            // layoutPosition is read at click time, not captured at creation, so the listener
            // keeps working after the holder is rebound to another row.
            itemView.setOnClickListener { onClickListener(stations[layoutPosition]) }
        }
    }

}

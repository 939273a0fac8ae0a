/*
 * Shows Station items in a RecyclerView as horizontal cards. Each card gets a localised name, a
 * description and overlay picked by station type, and a cover image loaded through ImageManager.
 * setStations replaces the held list and redraws every card. onCreateViewHolder inflates a card
 * and wires its click, and onBindViewHolder fills it from the list by position. A click looks up
 * the station at the holder's current layout position and passes it to the constructor's listener.
 */
package com.galraro.presentation.mydownloads.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.inflate2
import com.galraro.data.download.ImageManager
import com.galraro.data.station.model.Station
import kotlinx.android.synthetic.main.item_horizontal_station.view.*

class StationAdapter(
        private val imageManager: ImageManager,
        private val onClickListener: (station: Station) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // setStations copies items into this list, so later changes to the caller's list only show
    // after another setStations call.
    private var stations: MutableList<Station> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createStationViewHolder(parent, viewType)

    // The cast holds because createStationViewHolder is the only place holders are made, and it
    // always returns a StationViewHolder.
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) = bindViewHolder(viewHolder as StationViewHolder, position)

    override fun getItemCount(): Int = stations.size
     fun createStationViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val v = parent.inflate2(R.layout.item_horizontal_station, false)
        return StationViewHolder(v, onClickListener)
    }
    // The list is refilled in place and every card rebinds; an empty list empties the view.
    fun setStations(items: List<Station>) {
        stations.clear()
        stations.addAll(items)
        notifyDataSetChanged()
    }
    // Returns the adapter's own backing list, which the click handler reads.
    fun getStations(): List<Station> = stations

    fun bindViewHolder(viewHolder: StationViewHolder, position: Int) {
        val station = stations[position]
        viewHolder.itemView.apply {
            stationName.text = station.name.getLocalisedValue(context)
            // The placeholder is set first so a recycled card never keeps the previous station's
            // image, including when there is no cover URL.
            stationImage.setImageResource(R.drawable.placeholder_station)
            // Only SINGLE_ARTIST and ARTIST set a foreground overlay; every other branch clears it
            // so a recycled card drops an old overlay.
            when (station.type) {
                Station.StationType.PRESET -> {
                    stationImageOverlay.foreground = null
                    stationDescription.text = context.getString(R.string.station_description)
                }
                Station.StationType.SINGLE_ARTIST -> {
                    stationImageOverlay.foreground = ContextCompat.getDrawable(context, R.drawable.overlay_artist_shuffle)
                    stationDescription.text = context.getString(R.string.station_artist_shuffle_description)
                }
                Station.StationType.ARTIST -> {
                    stationImageOverlay.foreground = ContextCompat.getDrawable(context, R.drawable.overlay_artist_and_similar)
                    stationDescription.text = context.getString(R.string.station_artist_description)
                }
                Station.StationType.USER -> {
                    stationImageOverlay.foreground = null
                    stationDescription.text = context.getString(R.string.station_user_description)
                }
                else -> {
                    stationImageOverlay.foreground = null
                    stationDescription.text = context.getString(R.string.station_description)
                }
            }

            // When coverImage has no localised value the load is skipped and the placeholder
            // stays.
            station.coverImage.getLocalisedValue(context)?.let { coverImageUrl ->
                val sizeInPx = context.resources.getDimensionPixelSize(R.dimen.horizontal_station_image_size)
                imageManager.with(this)
                        .load(coverImageUrl)
                        .resize(sizeInPx)
                        .into(stationImage)
            }
        }
    }

    inner class StationViewHolder(itemView: View, val onClickListener: (station: Station) -> Unit) : RecyclerView.ViewHolder(itemView) {
        init {
            // layoutPosition is read when the click happens, not at bind time, so the station
            // matches the card's current place in the list.
            itemView.setOnClickListener(StationClickListener {
                onClickListener(getStations()[layoutPosition])
            })
        }
    }
}

/*
 * Shows stations in a RecyclerView with a name, a type-specific description and overlay, and a
 * cover image. It can add a loading footer for paging. The footer is counted only when a
 * loadMoreListener was given and setShowLoadingFooter(true) was called. Binding the footer calls
 * loadMoreListener, so bringing it into view asks for more stations. setStations replaces the list
 * and rebinds everything, but setShowLoadingFooter only flips the flag, so a change to the count
 * shows on the next notify.
 */
package com.galraro.presentation.station.view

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

class StationAdapter(
        private val imageManager: ImageManager,
        private val loadMoreListener: (() -> Unit)? = null,
        private val onStationClickListener: (Station) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var stations = mutableListOf<Station>()
    /**
     * Fixed at construction; without a listener the footer is never counted, whatever
     * showLoadingFooter holds.
     */
    private val hasLoadMoreListener = loadMoreListener != null
    private var showLoadingFooter = false

    fun getStations(): List<Station> {
        return stations
    }

    fun setStations(value: List<Station>) {
        stations.clear()
        stations.addAll(value)
        notifyDataSetChanged()
    }

    /**
     * Calls no notify method; the adapter must be refreshed, for example through setStations,
     * before the footer appears or disappears.
     */
    fun setShowLoadingFooter(value: Boolean) {
        showLoadingFooter = value
    }

    /**
     * Type 0 is the footer, which can only sit at index stations.size. With 5 stations, position 5
     * is the footer and positions 0 to 4 are stations of type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == stations.size) {
            0
        } else
            1
    }

    /**
     * Any view type other than 1 gets the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> StationViewHolder(parent.inflate2(R.layout.item_station, false), onStationClickListener)
            else -> LoadingViewHolder(parent.inflate2(R.layout.item_loading, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not a StationViewHolder is the footer. Binding it calls
        // loadMoreListener each time, so repeated binds of the footer request again.
        when (holder) {
            is StationViewHolder -> {
                val station = stations[position]
                holder.itemView.findViewById<TextView>(ResourceIds.Id.stationName).text = station.name.getLocalisedValue(holder.itemView.context)
                // The placeholder is reset first, so a recycled holder does not show the previous
                // station's cover while loading or when there is no localised cover.
                holder.itemView.findViewById<ImageView>(ResourceIds.Id.stationImage).setImageResource(R.drawable.placeholder_station)

                // Every branch sets both the description and the overlay, so a recycled holder
                // never keeps the previous station's overlay. Unmatched types fall back to the
                // preset text with no overlay.
                when (station.type) {
                    Station.StationType.PRESET -> {
                        holder.itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text = holder.itemView.context.getString(R.string.station_description)
                        holder.itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground = null
                    }
                    Station.StationType.SINGLE_ARTIST -> {
                        holder.itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text = holder.itemView.context.getString(R.string.station_artist_shuffle_description)
                        holder.itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground = ContextCompat.getDrawable(holder.itemView.context, R.drawable.overlay_artist_shuffle)
                    }
                    Station.StationType.ARTIST -> {
                        holder.itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text = holder.itemView.context.getString(R.string.station_artist_description)
                        holder.itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground = ContextCompat.getDrawable(holder.itemView.context, R.drawable.overlay_artist_and_similar)
                    }
                    Station.StationType.USER -> {
                        holder.itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text = holder.itemView.context.getString(R.string.station_user_description)
                        holder.itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground = null
                    }
                    else -> {
                        holder.itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text = holder.itemView.context.getString(R.string.station_description)
                        holder.itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground = null
                    }
                }

                // The cover loads only when a localised value exists; otherwise the placeholder
                // set above stays.
                station.coverImage.getLocalisedValue(holder.itemView.context)?.let {
                    // The image is resized to a square of this pixel size, the same dimension the
                    // footer width uses.
                    val desiredSize = holder.itemView.resources.getDimensionPixelSize(R.dimen.station_image_size)

                    imageManager.with(holder.itemView)
                            .load(it)
                            .resize(desiredSize)
                            .show(holder.itemView.findViewById(ResourceIds.Id.stationImage))
                }
            }
            else -> loadMoreListener?.invoke()
        }
    }

    override fun getItemCount(): Int {
        // With 5 stations, the footer flag on and a listener present, the count is 6; in any other
        // case it is 5.
        return stations.size + if (showLoadingFooter && hasLoadMoreListener) {
            1
        } else
            0
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The footer width is set to the station image dimension.
            itemView.layoutParams.width = itemView.resources.getDimensionPixelSize(R.dimen.station_image_size)
        }
    }

    inner class StationViewHolder(
            itemView: View, val onClickListener: (Station) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        init {
            // The click reads the station at layoutPosition from the current list, so it uses the
            // list as it is at click time.
            itemView.setOnClickListener {
                onClickListener(stations[layoutPosition])
            }
        }
    }

    companion object
}

/*
 * Lays out songs, artists, albums, playlists and stations as cells of a two-column grid in a
 * RecyclerView, reusing the items list, imageManager and click listeners inherited from
 * ProductListAdapter. onCreateViewHolder turns a view type number into an inflated grid cell, and
 * the bind overrides then fill that cell for one position. Each bind casts the item to its model
 * type, shows a placeholder drawable, asks imageManager for a cover resized to the cell width, and
 * writes the text fields. Because views are recycled, every bind resets each image, text,
 * visibility or overlay it uses.
 */
package com.galraro.presentation.productlist.view

import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.dpToPx
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.inflate2
import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track

import kotlinx.android.synthetic.main.item_grid_album.view.*
import kotlinx.android.synthetic.main.item_grid_artist.view.*
import kotlinx.android.synthetic.main.item_grid_playlist.view.*
import kotlinx.android.synthetic.main.item_grid_song.view.*
import kotlinx.android.synthetic.main.item_grid_station.view.*

import org.jetbrains.anko.imageBitmap

class ProductGridAdapter(imageManager: ImageManager,
                         onClickListener: (Any) -> Unit,
                         onLongClickListener: (Any) -> Unit,
                         onPageLoadListener: () -> Unit)
    : ProductListAdapter(imageManager, onClickListener, onLongClickListener, onPageLoadListener) {

    /**
     * Only song cells receive the long-click listener. Types 3 and 4 share the album layout, and
     * any other number inflates item_loading as a FooterViewHolder with no listeners.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> ProductViewHolder(parent.inflate2(R.layout.item_grid_song, false), onClickListener, onLongClickListener)
            2 -> ProductViewHolder(parent.inflate2(R.layout.item_grid_artist, false), onClickListener)
            3,
            4 -> ProductViewHolder(parent.inflate2(R.layout.item_grid_album, false), onClickListener)
            5 -> ProductViewHolder(parent.inflate2(R.layout.item_grid_playlist, false), onClickListener)
            6 -> ProductViewHolder(parent.inflate2(R.layout.item_grid_station, false), onClickListener)
            else -> FooterViewHolder(parent.inflate2(R.layout.item_loading, false))
        }
    }

    override fun bindTrack(itemView: View, position: Int) {

        // The cast throws ClassCastException if the item at this position is not a Track, so the
        // view type chosen for a position must match its item.
        val track = items[position] as Track

        val screenWidth = ToastUtils.getScreenWidth(itemView.context)
        // The cell width is the screen width minus three 16dp gaps, split into two columns. For
        // example, on a 1080px screen where dpToPx(16) gives 48, this is (1080 - 144) / 2 = 468px.
        val imageSize = (screenWidth - itemView.resources.dpToPx(16) * 3) / 2
        // The placeholder is set before the load starts, so a recycled view does not keep showing
        // the previous item's bitmap while the new cover arrives.
        itemView.songImage.setImageResource(R.drawable.placeholder_song)
        imageManager.with(itemView)
                .load(track.image)
                .resize(imageSize)
                .into { bitmap: Bitmap -> itemView.songImage.imageBitmap = bitmap }

        itemView.textViewSongName.text = track.name
        // A track with an empty artist list shows the "various artists" string instead of
        // artistString.
        if (track.artists.isEmpty())
            itemView.textViewArtistName.text = itemView.context.getString(R.string.various_artists_title)
        else itemView.textViewArtistName.text = track.artistString
    }

    override fun bindArtist(itemView: View, position: Int) {
        val artist = items[position] as Artist
        itemView.artistName.text = artist.name

        val screenWidth = ToastUtils.getScreenWidth(itemView.context)
        val imageSize = (screenWidth - itemView.resources.dpToPx(16) * 3) / 2
        itemView.artistImage.setImageResource(R.drawable.placeholder_artist)
        // An artist with a null image keeps the placeholder. This is the only load in the adapter
        // that passes scaleMode "smart" to resize.
        artist.image?.let { image: String ->
            imageManager.with(itemView).load(image)
                    .resize(imageSize, scaleMode = "smart")
                    .into { bitmap: Bitmap -> itemView.artistImage.imageBitmap = bitmap }
        }
    }

    override fun bindAlbum(itemView: View, position: Int, album: Album?) {
        // When an Album is passed in, its primaryRelease is shown and the item at position is not
        // read. Otherwise that item must itself be a Release, or the cast throws.
        val release = album?.primaryRelease ?: items[position] as Release


        val screenWidth = ToastUtils.getScreenWidth(itemView.context)
        val imageSize = (screenWidth - itemView.resources.dpToPx(16) * 3) / 2
        itemView.albumImage.setImageResource(R.drawable.placeholder_album)
        imageManager.with(itemView)
                .load(release.image)
                .resize(imageSize)
                .into { bitmap: Bitmap -> itemView.albumImage.imageBitmap = bitmap }

        itemView.textViewAlbumName.text = release.name
        itemView.textViewAlbumNumTracks.text = release.trackIds.size.toString()
        // releaseYear() may be null, and in that case the text is set to null, which leaves the
        // year view empty.
        itemView.textViewAlbumReleaseYear.text = release.releaseYear()?.toString()
    }

    override fun bindPlaylist(itemView: View, position: Int) {
        val playlist = items[position] as Playlist


        itemView.playlistImage.setImageResource(R.drawable.placeholder_playlist)
        // When getLocalisedValue yields null, no load is made and the placeholder stays. The cell
        // size is computed only inside this branch.
        playlist.coverImage.getLocalisedValue(itemView.context)?.let { image: String ->
            val screenWidth = ToastUtils.getScreenWidth(itemView.context)
            val imageSize = (screenWidth - itemView.resources.dpToPx(16) * 3) / 2
            imageManager.with(itemView).load(image)
                    .resize(imageSize)
                    .into { bitmap: Bitmap -> itemView.playlistImage.imageBitmap = bitmap }
        }

        itemView.textViewPlaylistName.text = playlist.name.getLocalisedValue(itemView.context)
        itemView.textViewPlaylistNumTracks.text = playlist.trackCount.toString()

       // Visibility is set in both branches because a recycled cell may still carry GONE from an
       // earlier playlist that had no creator.
       if (playlist.creatorName == null) {
           itemView.textViewCreatorName.visibility = View.GONE
           itemView.ivCreatorIcon.visibility = View.GONE
       } else {
           itemView.textViewCreatorName.visibility = View.VISIBLE
           itemView.ivCreatorIcon.visibility = View.VISIBLE
           itemView.textViewCreatorName.text = playlist.creatorName
       }
    }

    override fun bindStation(itemView: View, position: Int) {
        val station = items[position] as Station

        val screenWidth = ToastUtils.getScreenWidth(itemView.context)
        val imageSize = (screenWidth - itemView.resources.dpToPx(16) * 3) / 2
        itemView.stationImage.setImageResource(R.drawable.placeholder_station)
        station.coverImage
                .getLocalisedValue(itemView.context)
                ?.let { image: String ->
                    imageManager.with(itemView)
                            .load(image)
                            .resize(imageSize)
                            .into { bitmap: Bitmap -> itemView.stationImage.imageBitmap = bitmap }
                }

        itemView.textViewStationName.text = station.name.getLocalisedValue(itemView.context)
        // Every branch sets both the description and the overlay foreground, and clears the
        // overlay to null where none applies. This keeps a recycled cell from showing an artist
        // overlay left by a previous station. PRESET and any unlisted type get the same generic
        // description.
        when (station.type) {

            Station.StationType.PRESET -> {
                itemView.textViewStationDesc.text = itemView.context.getString(R.string.station_description)
                itemView.stationImageOverlay.foreground = null
            }

            Station.StationType.SINGLE_ARTIST -> {
                itemView.textViewStationDesc.text = itemView.context.getString(R.string.station_artist_shuffle_description)
                itemView.stationImageOverlay.foreground = ContextCompat.getDrawable(itemView.context, R.drawable.overlay_artist_shuffle)
            }

            Station.StationType.ARTIST -> {
                itemView.textViewStationDesc.text = itemView.context.getString(R.string.station_artist_description)
                itemView.stationImageOverlay.foreground = ContextCompat.getDrawable(itemView.context, R.drawable.overlay_artist_and_similar)
            }

            Station.StationType.USER -> {
                itemView.textViewStationDesc.text = itemView.context.getString(R.string.station_user_description)
                itemView.stationImageOverlay.foreground = null
            }

            else -> {
                itemView.textViewStationDesc.text = itemView.context.getString(R.string.station_description)
                itemView.stationImageOverlay.foreground = null
            }
        }
    }
}

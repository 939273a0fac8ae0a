/*
 * Binds a mixed list of tracks, artists, albums or releases, playlists and stations into
 * horizontally laid-out cells, with a loading footer for any other view type. onCreateViewHolder
 * turns the integer view type into a layout and holder. Every product holder gets the click
 * listener, and only the track holder also gets the long-click listener. Each bind override reads
 * the inherited items list at the given position and casts it to the type its view type implies.
 * It then fills child views found by ResourceIds and requests images through imageManager, scaled
 * to the horizontal_album_image_size dimension.
 */
package com.galraro.presentation.productlist.view

import android.graphics.Bitmap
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
import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.imageBitmap

/**
 * Adapter for horizontally displaying the different product types.
 */
class HorizontalProductListAdapter(imageManager: ImageManager,
                                   onClickListener: (Any) -> Unit,
                                   onLongClickListener: (Any) -> Unit,
                                   onPageLoadListener: () -> Unit) :
        ProductListAdapter(imageManager, onClickListener, onLongClickListener, onPageLoadListener) {

    /**
     * @see ProductListAdapter
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                // 1: track, 2: artist, 3/4: album or release, 5: playlist, 6: station
                1 -> ProductViewHolder(parent.inflate2(R.layout.item_horizontal_song, false), onClickListener, onLongClickListener)
                2 -> ProductViewHolder(parent.inflate2(R.layout.item_horizontal_artist, false), onClickListener)
                3, 4 -> ProductViewHolder(parent.inflate2(R.layout.item_horizontal_album, false), onClickListener)
                5 -> ProductViewHolder(parent.inflate2(R.layout.item_horizontal_playlist, false), onClickListener)
                // Any view type other than 1 to 6 falls through to the loading footer holder on
                // the next line.
                6 -> ProductViewHolder(parent.inflate2(R.layout.item_horizontal_station, false), onClickListener)
                else -> FooterViewHolder(parent.inflate2(R.layout.item_loading, false), true)
            }

    /**
     * @see ProductListAdapter
     */
    override fun bindTrack(itemView: View, position: Int) {
        // The cast holds only while view type 1 is given to Track items; any other element here
        // throws ClassCastException.
        val track = items[position] as Track

        // The same album image dimension sizes the image of every product type in this adapter.
        val size = itemView.resources.getDimensionPixelSize(R.dimen.horizontal_album_image_size)

        imageManager.with(itemView)
                .load(track.image)
                .resize(size)
                .into(itemView.findViewById<ImageView>(ResourceIds.Id.songImage))

        itemView.findViewById<TextView>(ResourceIds.Id.songName).text = track.name
        // A track with an empty artist list shows the localised various-artists title rather than
        // its artistString.
        if (track.artists.isEmpty()) {
            itemView.findViewById<TextView>(ResourceIds.Id.songArtist).text = itemView.context.getString(R.string.various_artists_title)
        } else {
            itemView.findViewById<TextView>(ResourceIds.Id.songArtist).text = track.artistString
        }
    }

    /**
     * @see ProductListAdapter
     */
    override fun bindArtist(itemView: View, position: Int) {
        val artist = items[position] as Artist

        itemView.findViewById<TextView>(ResourceIds.Id.artistName).text = artist.name

        val size = itemView.resources.getDimensionPixelSize(R.dimen.horizontal_album_image_size)

        // The placeholder is set before the asynchronous load because holders are recycled.
        // Without it, a reused cell would keep the previous artist's picture while loading, or for
        // good if this artist has no image.
        itemView.findViewById<CircleImageView>(ResourceIds.Id.artistImage).setImageResource(R.drawable.placeholder_artist)

        // With a null image the placeholder stays and no request is made.
        artist.image?.let {
            imageManager.with(itemView)
                    .load(it)
                    .resize(size, 0, "smart")
                    .into {
                        // The loaded bitmap goes into the CircleImageView through a callback
                        // instead of being loaded into the view directly.
                        bitmap: Bitmap ->
                        itemView.findViewById<CircleImageView>(ResourceIds.Id.artistImage).imageBitmap = bitmap
                    }
        }
    }

    /**
     * @see ProductListAdapter
     */
    override fun bindAlbum(itemView: View, position: Int, album: Album?) {
        // A non-null album supplies its primaryRelease. Otherwise the item itself is cast as a
        // Release, so view types 3 and 4 share one bind path.
        val release = album?.primaryRelease ?: items[position] as Release

        val size = itemView.resources.getDimensionPixelSize(R.dimen.horizontal_album_image_size)

        imageManager.with(itemView)
                .load(release.image)
                .resize(size)
                .into(itemView.findViewById<ImageView>(ResourceIds.Id.albumImage))

        itemView.findViewById<TextView>(ResourceIds.Id.albumName).text = release.name
        // Same rule as for tracks: no artists shows the various-artists title.
        if (release.artists.isEmpty()) {
            itemView.findViewById<TextView>(ResourceIds.Id.albumArtistName).text = itemView.context.getString(R.string.various_artists_title)
        } else {
            itemView.findViewById<TextView>(ResourceIds.Id.albumArtistName).text = release.artistString
        }
    }

    /**
     * @see ProductListAdapter
     */
    override fun bindPlaylist(itemView: View, position: Int) {
        val playlist = items[position] as Playlist

        val size = itemView.resources.getDimensionPixelSize(R.dimen.horizontal_album_image_size)

        // The cover is resolved for the view's context, and when no localised value results the
        // image load is skipped.
        playlist.coverImage.getLocalisedValue(itemView.context)?.let { image ->
            imageManager.with(itemView)
                    .load(image)
                    .resize(size)
                    .into(itemView.findViewById<ImageView>(ResourceIds.Id.playlistImage))
        }

        itemView.findViewById<TextView>(ResourceIds.Id.playlistName).text = playlist.name.getLocalisedValue(itemView.context)

    }

    /**
     * @see ProductListAdapter
     */
    override fun bindStation(itemView: View, position: Int) {
        val station = items[position] as Station

        val size = itemView.resources.getDimensionPixelSize(R.dimen.horizontal_album_image_size)

        // As with playlists, the cover loads only when a localised value is found for this
        // context.
        station.coverImage.getLocalisedValue(itemView.context)?.let { image ->
            imageManager.with(itemView)
                    .load(image)
                    .resize(size)
                    .into(itemView.findViewById<ImageView>(ResourceIds.Id.stationImage))
        }

        itemView.findViewById<TextView>(ResourceIds.Id.stationName).text = station.name.getLocalisedValue(itemView.context)

        // The station type picks both the description string and the image overlay. Branches
        // without an overlay set foreground to null so a recycled cell does not keep an artist
        // overlay from an earlier station.
        when (station.type) {
            Station.StationType.USER -> {
                itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text = itemView.context.getString(R.string.station_user_description)
                itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground = null
            }
            Station.StationType.PRESET -> {
                itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text = itemView.context.getString(R.string.station_description)
                itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground = null
            }
            // Of the listed branches, only the two artist-based types, this one and ARTIST below,
            // set an overlay drawable.
            Station.StationType.SINGLE_ARTIST -> {
                itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text = itemView.context.getString(R.string.station_artist_shuffle_description)
                itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay)
                        .foreground = ContextCompat.getDrawable(itemView.context, R.drawable.overlay_artist_shuffle)
            }
            Station.StationType.ARTIST -> {
                itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text = itemView.context.getString(R.string.station_artist_description)
                itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay)
                        .foreground = ContextCompat.getDrawable(itemView.context, R.drawable.overlay_artist_and_similar)
            }
            else -> {
                // Unlisted station types reuse the preset description and show no overlay.
                itemView.findViewById<TextView>(ResourceIds.Id.stationDescription).text = itemView.context.getString(R.string.station_description)
                itemView.findViewById<FrameLayout>(ResourceIds.Id.stationImageOverlay).foreground = null
            }
        }
    }
}

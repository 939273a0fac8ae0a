package com.galraro.presentation.main.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.inflate2
import com.galraro.data.download.ImageManager
import com.galraro.data.search.model.AlbumSearchResult
import com.galraro.data.search.model.ArtistSearchResult
import com.galraro.data.search.model.ProfileSearchResult
import com.galraro.data.search.model.SongSearchResult
import com.galraro.data.search.model.StationSearchResult
import com.galraro.data.search.model.response.PlaylistSearchResult
import com.galraro.data.station.model.Station
import kotlinx.android.synthetic.main.item_search_album.view.*
import kotlinx.android.synthetic.main.item_search_artist.view.*
import kotlinx.android.synthetic.main.item_search_playlist.view.*
import kotlinx.android.synthetic.main.item_search_song.view.*
import kotlinx.android.synthetic.main.item_search_station.view.*
import kotlinx.android.synthetic.main.item_search_user.view.*
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageResource

/**
 * Flat search list that mixes String section titles with six kinds of result. onClick receives the
 * tapped result item as Any; onSongLongPress is called only for songs.
 */
class SearchResultsAdapter(
    private val context: Context,
    private val imageManager: ImageManager,
    private val onClick: (Any) -> Unit,
    private val onSongLongPress: (Any) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View types come from the item's class in getItemViewType. Title is 0, which is also the
         * fallback for any unknown item.
         */
        const val VIEW_TYPE_TITLE = 0

        /**
         * Every station result uses this type whatever its station type; the row text tells the
         * station types apart.
         */
        const val VIEW_TYPE_ARTIST_STATION = 1
        const val VIEW_TYPE_ARTIST = 2
        const val VIEW_TYPE_PROFILE = 3
        const val VIEW_TYPE_ALBUM = 4
        const val VIEW_TYPE_SONG = 5
        const val VIEW_TYPE_PLAYLIST = 6
    }

    // The pixel size is read once from resources and is used to resize every result image.
    private val imageSize = context.resources.getDimensionPixelSize(R.dimen.search_result_image_size)

    // The backing list is the ArrayList created here and is never replaced. Setting copies the
    // given elements into it, so later changes to the caller's list do not reach the adapter until
    // it is set again.
    private val items = ArrayList<Any>()

    // Replaces every row at once, so an empty list clears both the results and their titles.
    fun setItems(value: List<Any>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    // The else branch builds the title holder for VIEW_TYPE_TITLE and for any unmatched view type.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_ARTIST_STATION -> ResultViewHolder(parent.inflate2(R.layout.item_search_station, false), onClick)
        VIEW_TYPE_ARTIST -> ResultViewHolder(parent.inflate2(R.layout.item_search_artist, false), onClick)
        VIEW_TYPE_PROFILE -> ResultViewHolder(parent.inflate2(R.layout.item_search_user, false), onClick)
        VIEW_TYPE_ALBUM -> ResultViewHolder(parent.inflate2(R.layout.item_search_album, false), onClick)
        // Only song rows receive the long-press listener. The other holders get the default no-op.
        VIEW_TYPE_SONG -> ResultViewHolder(parent.inflate2(R.layout.item_search_song, false), onClick, onSongLongPress)
        VIEW_TYPE_PLAYLIST -> ResultViewHolder(parent.inflate2(R.layout.item_search_playlist, false), onClick)
        else -> TitleViewHolder(parent.inflate2(R.layout.item_search_title, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A String item is bound by casting the holder's root view to TextView, so the title
        // layout's root must be a TextView. Items matching no branch are left unbound.
        when (item) {
            is String -> (holder.itemView as TextView).text = item
            is StationSearchResult -> bindStation(holder, position, item)
            is ArtistSearchResult -> bindArtist(holder, position, item)
            is ProfileSearchResult -> bindProfile(holder, position, item)
            is AlbumSearchResult -> bindAlbum(holder, position, item)
            is SongSearchResult -> bindSong(holder, position, item)
            is PlaylistSearchResult -> bindPlaylist(holder, position, item)
        }
    }

    // Every bind sets the text and placeholder before starting the image load, then hides the top
    // separator when the row directly follows a title.
    private fun bindStation(holder: RecyclerView.ViewHolder, position: Int, station: StationSearchResult) {

        holder.itemView.stationName.text = station.name
        // The placeholder is set before the load starts, so a recycled row does not keep showing
        // the previous item's image while the new one loads.
        holder.itemView.stationImage.setImageResource(R.drawable.placeholder_station)

        when (station.type) {
            Station.StationType.PRESET -> holder.itemView.stationType.text = context.getText(R.string.station_description)
            Station.StationType.ARTIST -> holder.itemView.stationType.text = context.getText(R.string.station_artist_description)
            Station.StationType.SINGLE_ARTIST -> holder.itemView.stationType.text = context.getText(R.string.station_artist_shuffle_description)
            Station.StationType.USER -> holder.itemView.stationType.text = context.getText(R.string.station_user_description)
            else -> holder.itemView.stationType.text = context.getText(R.string.station_description)
        }

        // The localised image can be null. In that case no load is made and the placeholder stays.
        val stationImage = station.image.getLocalisedValue(holder.itemView.context)
        stationImage?.let {
            imageManager
                .with(holder.itemView)
                .load(stationImage)
                .resize(imageSize)
                .show(holder.itemView.stationImage)
        }
        // The separator is only hidden here. A row not under a title leaves its separator as the
        // layout or an earlier bind left it.
        if (isAfterTitle(position)) {
            val separator = holder.itemView.topSeparatorStation
            separator.visibility = View.INVISIBLE
        }
    }

    private fun bindArtist(holder: RecyclerView.ViewHolder, position: Int, artist: ArtistSearchResult) {
        holder.itemView.artistName.text = artist.name
        holder.itemView.artistImage.setImageResource(R.drawable.placeholder_artist)

        // The artist image reaches the view as a bitmap through onLoaded rather than show, and the
        // placeholder stays until then.
        imageManager.with(holder.itemView)
            .load(artist.image)
            .resize(imageSize)
            .onLoaded { holder.itemView.artistImage.imageBitmap = it }
        if (isAfterTitle(position)) {
            val separator = holder.itemView.topSeparatorArtist
            separator.visibility = View.INVISIBLE
        }
    }

    private fun bindProfile(holder: RecyclerView.ViewHolder, position: Int, profile: ProfileSearchResult) {
        // Visibility is set on both branches because holders are recycled. A tick shown for a
        // verified profile would otherwise stay on an unverified one.
        if (profile.isVerified) {
            holder.itemView.userTick.visibility = View.VISIBLE
        } else {
            holder.itemView.userTick.visibility = View.GONE
        }
        holder.itemView.userName.text = profile.name
        holder.itemView.userImage.setImageResource(R.drawable.placeholder_profile)
        // A null profile image skips the load and leaves the placeholder in place.
        profile.image?.let {
            imageManager.with(holder.itemView)
                .load(it)
                .resize(imageSize)
                .onLoaded { holder.itemView.userImage.imageBitmap = it }
        }
        if (isAfterTitle(position)) {
            val separator = holder.itemView.topSeparatorUser
            separator.visibility = View.INVISIBLE
        }
    }

    private fun bindAlbum(holder: RecyclerView.ViewHolder, position: Int, album: AlbumSearchResult) {
        holder.itemView.albumName.text = album.name
        // An album with no artists shows the "various artists" title instead of an empty artist
        // line.
        if (album.artists.isEmpty()) {
            holder.itemView.albumArtistName.text = holder.itemView.context.getString(R.string.various_artists_title)
        } else {
            holder.itemView.albumArtistName.text = album.artistNames
        }
        holder.itemView.albumImage.imageResource = R.drawable.placeholder_album
        // Album and song images are loaded as given, with no localisation step.
        imageManager.with(holder.itemView)
            .load(album.image)
            .resize(imageSize)
            .show(holder.itemView.albumImage)
        if (isAfterTitle(position)) {
            val separator = holder.itemView.topSeparatorAlbum
            separator.visibility = View.INVISIBLE
        }
    }

    private fun bindSong(holder: RecyclerView.ViewHolder, position: Int, song: SongSearchResult) {
        holder.itemView.songSearchName.text = song.name
        holder.itemView.songArtistName.text = song.artistNames
        holder.itemView.songImage.imageResource = R.drawable.placeholder_song
        imageManager.with(holder.itemView)
            .load(song.image)
            .resize(imageSize)
            .show(holder.itemView.songImage)
        if (isAfterTitle(position)) {
            val separator = holder.itemView.topSeparatorSong
            separator.visibility = View.INVISIBLE
        }
    }

    private fun bindPlaylist(holder: RecyclerView.ViewHolder, position: Int, playlist: PlaylistSearchResult) {
        holder.itemView.playlistName.text = playlist.name
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // For example, a trackCount of 1 selects the singular form with "1" filled in.
        holder.itemView.playlistTrackCount.text = holder.itemView.resources.getQuantityString(R.plurals.playlist_number_of_tracks, playlist.trackCount, playlist.trackCount)
        holder.itemView.playlistImage.imageResource = R.drawable.placeholder_playlist

        // As with stations, a playlist without a localised image keeps the placeholder.
        playlist.image.getLocalisedValue(holder.itemView.context)?.let {
            imageManager.with(holder.itemView)
                .load(it)
                .resize(imageSize)
                .show(holder.itemView.playlistImage)
        }
        if (isAfterTitle(position)) {
            val separator = holder.itemView.topSeparatorPlaylist
            separator.visibility = View.INVISIBLE
        }
    }

    // Looks at the row just above, so the first row under a title drops its separator.
    private fun isAfterTitle(position: Int) =
        (position - 1) >= 0 && getItemViewType(position - 1) == VIEW_TYPE_TITLE

    // Anything that is not one of the six result types, including the String headings, maps to the
    // title type. Adding a new result class therefore needs a branch here and in onBindViewHolder,
    // or it renders as a title.
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is StationSearchResult -> VIEW_TYPE_ARTIST_STATION
        is ArtistSearchResult -> VIEW_TYPE_ARTIST
        is ProfileSearchResult -> VIEW_TYPE_PROFILE
        is AlbumSearchResult -> VIEW_TYPE_ALBUM
        is PlaylistSearchResult -> VIEW_TYPE_PLAYLIST
        is SongSearchResult -> VIEW_TYPE_SONG
        else -> VIEW_TYPE_TITLE
    }

    override fun getItemCount(): Int = items.size

    // Holds no fields. onBindViewHolder casts its root view to TextView to set the title text.
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // The long-press callback defaults to a no-op; only song holders are built with the real one.
    inner class ResultViewHolder(
        itemView: View,
        onClickListener: (Any) -> Unit,
        onLongClickListener: (Any) -> Unit = {})
        : RecyclerView.ViewHolder(itemView) {

        // Clicks read the adapter's list at the row's current layout position, so they deliver
        // whatever item sits there when tapped, not the item bound when the holder was created.
        init {
            itemView.setOnClickListener { onClickListener(items[layoutPosition]) }
            // Only song rows call the long-press callback, but the long press is reported as
            // handled (true) on every row, so no row falls back to a plain click after a long
            // press.
            itemView.setOnLongClickListener {
                if (items[layoutPosition] is SongSearchResult) { onLongClickListener(items[layoutPosition]) }
                true
            }
        }
    }
}

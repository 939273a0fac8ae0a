package com.galraro.service.music.source

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.source.PlaybackSource
import com.galraro.data.station.model.Station
import com.galraro.data.util.LocalisedString

/**
 * What the play queue was started from; given to analytics with each track played.
 */
class PlaySource(val type: Type,
                 override val sourceId: Int,
                 override val sourceAlbum: Album? = null,
                 override val sourceArtist: Artist? = null,
                 override val sourcePlaylist: Playlist? = null,
                 override val sourceStation: Station? = null,
                 override val isOffline: Boolean = false) : PlaybackSource {

    enum class Type { PRESET, ALBUM, PLAYLIST, ARTIST_SHUFFLE, SINGLE_ARTIST, ARTIST, AD }

    /**
     * The string analytics receives is the enum constant's name, so renaming a constant changes
     * what is reported.
     */
    override val sourceType: String get() = type.name

    /**
     * The image comes from the playlist alone, so it is null for every source without a
     * sourcePlaylist.
     */
    override val sourceImage: List<LocalisedString>?
        get() = sourcePlaylist?.coverImage
}

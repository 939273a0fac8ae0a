/*
 * Describes where playback comes from: a type string, a numeric id, optional localised images,
 * nullable album, artist, playlist and station references, and an offline flag.
 */
package com.galraro.data.source

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Station
import com.galraro.data.util.LocalisedString

interface PlaybackSource {

    val sourceType: String
    val sourceId: Int
    val sourceImage: List<LocalisedString>?

    val sourceAlbum: Album?
    val sourceArtist: Artist?
    val sourcePlaylist: Playlist?
    val sourceStation: Station?

    val isOffline: Boolean
}

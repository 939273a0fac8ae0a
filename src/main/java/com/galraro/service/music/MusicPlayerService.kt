package com.galraro.service.music

import android.app.Service
import android.os.Binder
import android.view.Surface
import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track

/**
 * Bound service contract for playback; clients reach it through LocalBinder.
 */
abstract class MusicPlayerService : Service() {

    /** Play a track */
    abstract fun playTrack(track: Track)

    /** Play a playlist from the start or a specific track offset. */
    abstract fun playPlaylist(playlist: Playlist, tracks: List<Track>, startAt: Int, shuffle: Boolean, linear: Boolean)

    /** Play an album from the start or a specific track offset. */
    abstract fun playAlbum(album: Album, tracks: List<Track>, startAt: Int, shuffle: Boolean, linear: Boolean)

    /** Play an artist shuffle from the start or a specific track offset. */
    abstract fun playArtist(artist: Artist, tracks: List<Track>, startAt: Int, shuffle: Boolean)

    /** Stream a station with an optional data source. */
    abstract fun playStation(station: Station, source: String? = null)

    /** Stream a Stakkar station */
    abstract fun playStakkar(stakkar: Stakkar)

    /** Play a station with the given tracks */
    abstract fun playStationQueue(station: Station, tracks: List<Track>)

    /** Stops playback */
    abstract fun stop()

    /** Seeks to a position */
    abstract fun seekTo(milliseconds: Int)

    /** Sets the playback queue repeat mode */
    abstract fun setRepeatMode(mode: Int)

    /** The position (index) of the playing track in the queue */
    abstract fun getPosition(): Int

    /** Moves a track position in the queue */
    abstract fun moveQueueItem(currentPosition: Int, newPosition: Int)

    /** Removes a track from the queue */
    abstract fun removeFromQueue(removePosition: Int)

    /**
     * Returns the tracks in the current playback queue.
     */
    abstract fun getQueue(): List<Track>

    /** Sets the surface to render video to. */
    abstract fun setVideoSurface(surface: Surface?)

    /** Binder giving clients access to the service. */
    inner class LocalBinder : Binder() {
        // Only valid for clients in the same process, as it returns the service instance directly.
        fun getService(): MusicPlayerService {
            return this@MusicPlayerService
        }
    }
}

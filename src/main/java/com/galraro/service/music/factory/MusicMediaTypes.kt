package com.galraro.service.music.factory

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.METADATA_KEY_HAS_LYRICS
import com.galraro.common.util.METADATA_KEY_STATION_TYPE
import com.galraro.data.station.model.Rating
import com.galraro.data.track.model.Track
import com.galraro.service.music.core.MusicService
import com.galraro.service.music.source.PlaySource

/**
 * Turns what the player plays into media-session items: the kind of item (StationType), its
 * metadata, and the play use case behind it.
 */
class MusicMediaTypes(val musicService: MusicService, val analytics: AnalyticsTracker) {

    /** The kind of queue a track plays in, published with its metadata; AD marks an ad stakkar. */
    enum class StationType { PRESET, ALBUM, PLAYLIST, ARTIST_SHUFFLE, SINGLE_ARTIST, ARTIST, AD }

    /**
     * Each PlaySource.Type name must also be a StationType, or valueOf throws
     * IllegalArgumentException.
     */
    fun stationTypeOf(source: PlaySource): StationType = StationType.valueOf(source.type.name)

    /**
     * The session metadata of a track played from source: media id "<source id>/<track id>",
     * duration in milliseconds, and the user's thumb rating.
     */
    fun metadataOf(track: Track, source: PlaySource): MediaMetadataCompat {
        val rating = when (track.vote) {
            // Any vote other than LIKED shows as thumbs down.
            null -> RatingCompat.newUnratedRating(RatingCompat.RATING_THUMB_UP_DOWN)
            else -> RatingCompat.newThumbRating(track.vote == Rating.LIKED)
        }
        return MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${source.sourceId}/${track.id}")
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, track.name)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.name)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.artistString)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.releaseName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, track.image)
                // A station shows its own cover; other queues show the track's.
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, source.sourceStation?.coverImage?.firstOrNull()?.value ?: track.image)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track.duration * 1000)
                .putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, rating)
                .putString(METADATA_KEY_STATION_TYPE, stationTypeOf(source).name)
                .putLong(METADATA_KEY_HAS_LYRICS, if (track.hasLyrics) 1L else 0L)
                .build()
    }

    fun trackPlayed(source: PlaySource, track: Track, completed: Boolean) {
        analytics.trackSongPlay(source, track, completed)
    }
}

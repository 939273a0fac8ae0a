/*
 * Implements MusicService by handing each call to one of the injected stores and services. A track
 * asset comes from the cache when the cache holds a key for that track. Otherwise the current user
 * is loaded, this device's id is found among the user's devices, and the stream service is asked;
 * track extras take the same user-then-device path. Skip accounting uses the LibraryStore with the
 * fixed one-hour window and limit from the companion object.
 */
package com.galraro.domain.adapter

import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.data.station.model.Rating
import com.galraro.data.station.model.TrackExtras
import com.galraro.data.storage.AlbumService
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.CacheStore
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.LyricsService
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.StationService
import com.galraro.data.storage.StreamService
import com.galraro.data.storage.UserService
import com.galraro.data.stream.model.MediaAsset
import com.galraro.data.track.model.Track
import com.galraro.service.music.core.MusicService
import io.reactivex.Single
import java.util.UUID

/**
 * MusicService over the stream, station and library stores. Skips are kept as timestamps in the
 * LibraryStore and counted over the last hour while the user's settings limit skipping.
 */
class MusicServiceAdapter(
    private val streamRepository: StreamService,
    private val authenticationTokenRepository: AuthService,
    private val stationRepository: StationService,
    private val userRepository: UserService,
    private val deviceRepository: DeviceStore,
    private val realmRepository: LibraryStore,
    val albumRepository: AlbumService,
    val trackRepository: LyricsService,
    private val cacheRepository: CacheStore,
    private val settingRepository: PlayerState,
    val analytics: AnalyticsTracker
) : MusicService {

    /**
     * The cache is checked synchronously when the method is called, not on subscribe, so a hit
     * returns at once with no user lookup and no session id.
     */
    override fun getTrackAsset(trackId: Int): Single<MediaAsset> {
        cacheRepository.getCacheKeyFor(trackId)?.let { return Single.just(MediaAsset(trackId, it)) }
        // Each stream gets a new session id.
        val sessionId = UUID.randomUUID().toString()
        // The session id is made once per call, before subscribing, so resubscribing to the
        // returned Single reuses it. If no device matches, the !! throws inside flatMap and RxJava
        // delivers that as an error.
        return userRepository.get().flatMap { user ->
            streamRepository.getMediaAssetForTrack(findDeviceIdByUniqueId(user.devices, deviceRepository.getDeviceId())!!,
                    trackId, sessionId)
        }
    }

    override fun getStakkarAsset(stakkarId: Int): Single<MediaAsset> = streamRepository.getMediaAsset(stakkarId)

    override fun getStationTracks(stationId: Int): Single<List<Track>> = stationRepository.getStationTracks(stationId)

    /**
     * previousTrackId may be null and is passed on unchanged; a missing device id fails the
     * Single, as in getTrackAsset.
     */
    override fun getTrackExtras(stationId: Int, nextTrackId: Int, previousTrackId: Int?): Single<TrackExtras> = userRepository.get().flatMap { user ->
        stationRepository.getTrackExtras(findDeviceIdByUniqueId(user.devices, deviceRepository.getDeviceId())!!, stationId, nextTrackId, previousTrackId)
    }

    /**
     * getVote sends the "Delete" vote, which removes the rating.
     */
    override fun rateTrack(stationId: Int, trackId: Int, rating: Rating?): Single<Any> {
        val vote = if (rating == null) stationRepository.getVote(stationId, trackId) else stationRepository.voteTrack(stationId, trackId, rating)
        // map<Any> only widens the element type to match the interface; the value itself passes
        // through.
        return vote.map<Any> { it }
    }

    /**
     * Streams on Wi-Fi, or on mobile data when the setting allows it; a signed-out user has no
     * token and cannot stream.
     */
    override fun canStream(): Boolean =
            authenticationTokenRepository.getToken() != null && (deviceRepository.isPushEnabled() || settingRepository.isMobileDataStreamingAllowed())

    /**
     * With no token the safe call yields null, and the elvis turns that into false.
     */
    override fun hasFullAccess(): Boolean = authenticationTokenRepository.getToken()?.hasSequentialPlaybackRight ?: false

    override fun getSkipsRemaining(stationId: Int): Int {
        // -1 is returned when the settings are null or limitSkips is false or null, since only
        // true gets past this check.
        if (userRepository.getSettings()?.limitSkips != true) return -1
        val since = System.currentTimeMillis() - SKIP_WINDOW_MS
        // blockingGet holds the calling thread until the store answers. Example: with 4 stored
        // values at or after since, 6 - 4 leaves 2; with 8, maxOf clamps -2 to 0.
        val skips = realmRepository.getLibraryIds().blockingGet().count { it >= since }
        return maxOf(0, SKIP_LIMIT - skips)
    }

    /**
     * Drops the skips older than the window, then stores this one.
     */
    override fun recordSkip(stationId: Int, trackId: Int): Single<Any> {
        val now = System.currentTimeMillis()
        // now is read once, so both calls use the same instant. The second call is made only after
        // the first succeeds, and an error from the first skips it.
        return realmRepository.getItemCount(now - SKIP_WINDOW_MS).flatMap { realmRepository.removeItem(now) }
    }

    companion object {
        private const val SKIP_LIMIT = 6
        /**
         * 60 * 60 * 1000 = 3,600,000 ms; the L suffix makes the product a Long.
         */
        private const val SKIP_WINDOW_MS = 60 * 60 * 1000L
    }
}

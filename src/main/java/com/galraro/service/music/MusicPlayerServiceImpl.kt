package com.galraro.service.music

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaButtonReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Surface
import com.facebook.crypto.Crypto
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.AnalyticsTracker
import com.galraro.common.Logger
import com.galraro.common.util.METADATA_KEY_BANNER_IMAGE
import com.galraro.common.util.METADATA_KEY_CLICK_URI
import com.galraro.common.util.METADATA_KEY_HIDE_DIALOG
import com.galraro.common.util.METADATA_KEY_STAKKAR_TYPE
import com.galraro.common.util.METADATA_KEY_STATION_TYPE
import com.galraro.common.util.getLocalisedValue
import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Rating
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import com.galraro.data.stream.model.MediaAsset
import com.galraro.data.track.model.Track
import com.galraro.presentation.widget.PlayerWidget
import com.galraro.service.music.factory.MusicMediaTypes
import com.galraro.service.music.offline.MediaDataSource
import com.galraro.service.music.source.PlaySource
import com.google.android.exoplayer2.upstream.DataSpec
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import javax.inject.Provider
import okhttp3.OkHttpClient

/**
 * Plays the queue: each track's bytes come through MediaDataSource (an encrypted offline file or
 * a stream that is cached encrypted) into a MediaPlayer, and every change is published on the
 * media session, which the player views, the notification and the widget follow.
 */
class MusicPlayerServiceImpl : MusicPlayerService() {

    lateinit var mediaTypes: MusicMediaTypes
    lateinit var downloadManager: ImageManager
    lateinit var httpClientProvider: Provider<OkHttpClient.Builder>
    lateinit var crypto: Crypto
    lateinit var mediaSession: MediaSessionCompat
    lateinit var appTracker: AnalyticsTracker

    private lateinit var notificationManager: MusicNotificationManager
    private val binder = LocalBinder()
    private val handler = Handler(Looper.getMainLooper())
    private val disposables = CompositeDisposable()
    private var loading: Disposable? = null

    private val queue = ArrayList<Track>()
    private var index = -1
    private var source: PlaySource? = null
    /** Set while a station plays: its queue grows from the station and skips are limited. */
    private var station: Station? = null
    private var stakkar: Stakkar? = null
    private var shuffle = false
    private var repeatMode = PlaybackStateCompat.REPEAT_MODE_NONE

    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var state = PlaybackStateCompat.STATE_NONE

    /**
     * While playing, this republishes the state once a second so the session position moves on,
     * and counts one second of listening; it stops rescheduling itself as soon as the state leaves
     * PLAYING.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                publishState(state)
                appTracker.trackPlayProgress(1000)
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        (application as TunedApplication).buildInstanceComponent().inject(this)
        notificationManager = MusicNotificationManager(this, mediaSession, downloadManager)
        mediaSession.isActive = true
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "action_play" -> play()
            "action_pause" -> pause()
            "action_next" -> next()
            "action_previous" -> previous()
            "action_stop" -> stop()
            "action_seek" -> seekWithin(intent.getLongExtra("action_seek", 0))
            "action_like" -> rate(Rating.LIKED)
            "action_dislike" -> rate(Rating.DISLIKED)
            "action_remove_rating" -> rate(null)
            "action_toggle_repeat" -> toggleRepeat()
            "action_toggle_shuffle" -> toggleShuffle()
            // A media button that MediaButtonReceiver hands on goes to the session's callback.
            Intent.ACTION_MEDIA_BUTTON -> MediaButtonReceiver.handleIntent(mediaSession, intent)
            // Started without an action (app start): stays idle until something is played.
            else -> {
            }
        }
        return START_NOT_STICKY
    }

    /**
     * The tick, the pending load and the pending requests are cancelled before the player is
     * released, so no late callback reaches a released player.
     */
    override fun onDestroy() {
        handler.removeCallbacks(progressTick)
        loading?.dispose()
        disposables.clear()
        releasePlayer()
        super.onDestroy()
    }

    // MusicPlayerService

    /** Adds the track to the end of the playing queue (the song sheet's "Add to queue"). */
    override fun playTrack(track: Track) {
        // The index is left alone, so nothing starts playing if the queue was idle.
        queue.add(track)
    }

    override fun playPlaylist(playlist: Playlist, tracks: List<Track>, startAt: Int, shuffle: Boolean, linear: Boolean) {
        station = null
        // A linear request plays in order even when shuffle is asked for.
        start(PlaySource(PlaySource.Type.PLAYLIST, playlist.id, sourcePlaylist = playlist, isOffline = playlist.isOffline),
                playlist.name.getLocalisedValue(this), tracks, startAt, shuffle && !linear)
    }

    override fun playAlbum(album: Album, tracks: List<Track>, startAt: Int, shuffle: Boolean, linear: Boolean) {
        station = null
        start(PlaySource(PlaySource.Type.ALBUM, album.id, sourceAlbum = album, isOffline = album.isOffline),
                album.name, tracks, startAt, shuffle && !linear)
    }

    override fun playArtist(artist: Artist, tracks: List<Track>, startAt: Int, shuffle: Boolean) {
        station = null
        start(PlaySource(PlaySource.Type.ARTIST_SHUFFLE, artist.id, sourceArtist = artist), artist.name, tracks, startAt, shuffle)
    }

    override fun playStation(station: Station, source: String?) {
        // An empty queue makes start fetch the station's tracks before the first one plays.
        playStationQueue(station, emptyList())
    }

    override fun playStationQueue(station: Station, tracks: List<Track>) {
        this.station = station
        appTracker.trackStationPlay(station.name.getLocalisedValue(this) ?: "", station.id)
        // User stations play as PRESET; every other station type needs a PlaySource.Type of the
        // same name, or valueOf throws IllegalArgumentException.
        val type = if (station.type == Station.StationType.USER) PlaySource.Type.PRESET else PlaySource.Type.valueOf(station.type.name)
        start(PlaySource(type, station.id, sourceStation = station), station.name.getLocalisedValue(this), tracks, 0, false)
    }

    override fun playStakkar(stakkar: Stakkar) {
        this.stakkar = stakkar
        // The stakkar carries the type of the queue it interrupts, or PRESET when nothing has
        // played yet.
        val type = source?.let { mediaTypes.stationTypeOf(it) } ?: MusicMediaTypes.StationType.PRESET
        mediaSession.setMetadata(MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${stakkar.id}/${stakkar.id}")
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, stakkar.publisherName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, stakkar.publisherName)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, stakkar.publisherImage)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, stakkar.publisherImage)
                .putString(METADATA_KEY_STATION_TYPE, type.name)
                .putString(METADATA_KEY_STAKKAR_TYPE, type.name)
                .putString(METADATA_KEY_CLICK_URI, stakkar.bannerUrl)
                .putString(METADATA_KEY_BANNER_IMAGE, stakkar.bannerImage?.getLocalisedValue(this))
                // Not known before the stream is read.
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
                .putLong(METADATA_KEY_HIDE_DIALOG, if (stakkar.hideDialog) 1L else 0L)
                .build())
        load(mediaTypes.musicService.getStakkarAsset(stakkar.id))
    }

    override fun stop() {
        handler.removeCallbacks(progressTick)
        loading?.dispose()
        releasePlayer()
        publishState(PlaybackStateCompat.STATE_STOPPED)
        stopSelf()
    }

    /** Jumps to the queue item at the given index (the queue screen's tap). */
    override fun seekTo(milliseconds: Int) {
        // An index outside the queue is ignored.
        if (milliseconds in queue.indices) playAt(milliseconds)
    }

    /** Replays the stakkar with this id, if it is the last one played. */
    override fun setRepeatMode(mode: Int) {
        stakkar?.takeIf { it.id == mode }?.let { playStakkar(it) }
    }

    /** The number of skips left in the playing station; negative when skipping is unlimited. */
    override fun getPosition(): Int {
        // Outside a station this is -1, which means unlimited.
        return station?.let { mediaTypes.musicService.getSkipsRemaining(it.id) } ?: -1
    }

    override fun moveQueueItem(currentPosition: Int, newPosition: Int) {
        if (currentPosition !in queue.indices || newPosition !in queue.indices) return
        // Example: queue [A, B, C, D] playing B (index 1); moving 0 to 2 gives [B, C, A, D], so
        // the index becomes 0. A move from after the playing item to at or before it raises the
        // index by one.
        queue.add(newPosition, queue.removeAt(currentPosition))
        index = when {
            index == currentPosition -> newPosition
            currentPosition < index && newPosition >= index -> index - 1
            currentPosition > index && newPosition <= index -> index + 1
            else -> index
        }
    }

    override fun removeFromQueue(removePosition: Int) {
        if (removePosition !in queue.indices) return
        queue.removeAt(removePosition)
        when {
            // Removing the playing item plays whatever now sits at its index, or the new last
            // item. Example: removing item 3 of 4 plays item 2.
            removePosition < index -> index--
            removePosition == index -> if (queue.isEmpty()) stop() else playAt(minOf(index, queue.size - 1))
        }
    }

    override fun getQueue(): List<Track> = queue

    override fun setVideoSurface(surface: Surface?) {
        this.surface = surface
        player?.setSurface(surface)
    }

    // Queue

    private fun start(source: PlaySource, title: String?, tracks: List<Track>, startAt: Int, shuffle: Boolean) {
        this.source = source
        this.shuffle = shuffle
        queue.clear()
        queue.addAll(tracks)
        // The upper bound is at least 0 because coerceIn throws when its range is empty (0..-1 for
        // an empty queue).
        var first = startAt.coerceIn(0, maxOf(queue.size - 1, 0))
        if (shuffle && queue.isNotEmpty()) {
            // The chosen track plays first and the rest follow in random order.
            val chosen = queue.removeAt(first)
            queue.shuffle()
            queue.add(0, chosen)
            first = 0
        }
        mediaSession.setQueueTitle(title)
        mediaSession.setShuffleMode(if (shuffle) PlaybackStateCompat.SHUFFLE_MODE_ALL else PlaybackStateCompat.SHUFFLE_MODE_NONE)
        mediaSession.setRepeatMode(repeatMode)
        // Started as well as bound, so playback goes on after the views unbind, until stop calls
        // stopSelf.
        startService(Intent(this, MusicPlayerServiceImpl::class.java))
        if (queue.isEmpty() && station != null) fetchStationTracks { playItem(0) } else playItem(first)
    }

    private fun fetchStationTracks(then: () -> Unit) {
        // Callers only come here while a station is set.
        val stationId = station!!.id
        disposables.add(mediaTypes.musicService.getStationTracks(stationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The answer is dropped if another station was started while it was pending.
                    if (station?.id != stationId) return@subscribe
                    queue.addAll(it)
                    // An empty batch ends the station rather than waiting for more.
                    if (it.isEmpty()) endOfQueue() else then()
                }, {
                    Logger.errorLogger.log(it)
                    publishError(PlaybackStateCompat.ERROR_CODE_APP_ERROR, getString(R.string.generic_error_message))
                }))
    }

    private fun playAt(position: Int) {
        if (position !in queue.indices) {
            endOfQueue()
            return
        }
        // This is checked for every item, so losing streaming rights stops playback at the next
        // track.
        if (!mediaTypes.musicService.canStream()) {
            releasePlayer()
            publishError(PlaybackStateCompat.ERROR_CODE_APP_ERROR, getString(R.string.playback_error_streaming_disabled))
            return
        }
        // Clearing stakkar marks the session as playing a track again, which actions() and next()
        // depend on.
        stakkar = null
        index = position
        val track = queue[position]
        // start always sets source before any item plays; stakkars do not pass through here.
        mediaSession.setMetadata(mediaTypes.metadataOf(track, source!!))
        mediaTypes.trackPlayed(source!!, track, false)
        load(mediaTypes.musicService.getTrackAsset(track.id))
    }

    /** Plays the queue item at position; in a station, a stakkar the station puts before it plays first. */
    private fun playItem(position: Int) {
        val stationId = station?.id
        val track = queue.getOrNull(position)
        if (stationId == null || track == null) return playAt(position)
        disposables.add(mediaTypes.musicService.getTrackExtras(stationId, track.id, queue.getOrNull(position - 1)?.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ extras ->
                    if (station?.id != stationId) return@subscribe
                    val stakkar = extras.stakkars.firstOrNull() ?: return@subscribe playAt(position)
                    // After the stakkar, next and completion play index + 1. Example: position 5
                    // sets index 4, and the stakkar is followed by playAt(5).
                    index = position - 1
                    playStakkar(stakkar)
                }, {
                    Logger.errorLogger.log(it)
                    // When the extras cannot be fetched, the track plays without them.
                    playAt(position)
                }))
    }

    private fun endOfQueue() {
        releasePlayer()
        publishError(PlaybackStateCompat.ERROR_CODE_END_OF_QUEUE, getString(R.string.player_end_of_queue))
    }

    private fun next() {
        if (stakkar != null && index >= 0) {
            // A stakkar stands between two tracks: next resumes the queue after it.
            playAt(index + 1)
            return
        }
        val current = queue.getOrNull(index) ?: return
        station?.let {
            val skips = mediaTypes.musicService.getSkipsRemaining(it.id)
            // Zero refuses the skip; a negative count is unlimited and passes.
            if (skips == 0) {
                publishError(PlaybackStateCompat.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED, getString(R.string.player_no_skips_remaining))
                return
            }
            // The skip goes ahead whether or not it is recorded; a failure is only logged.
            disposables.add(mediaTypes.musicService.recordSkip(it.id, current.id).subscribe({}, { e -> Logger.errorLogger.log(e) }))
            appTracker.trackStationSkip(current)
        }
        advance()
    }

    /** Moves on after a track: repeat one replays it, a station fetches more, repeat all wraps around. */
    private fun advance() {
        when {
            // Repeat one also replays the track when next is pressed, because next goes through
            // here.
            repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE -> playAt(index)
            index + 1 < queue.size -> playItem(index + 1)
            // This is checked before repeat all, so a station never wraps around.
            station != null -> fetchStationTracks { playItem(index + 1) }
            repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL && queue.isNotEmpty() -> playAt(0)
            else -> endOfQueue()
        }
    }

    private fun previous() {
        // In a station, at the first item, or without full access, previous restarts the current
        // track instead.
        if (station != null || index <= 0 || !mediaTypes.musicService.hasFullAccess()) {
            seekWithin(0)
        } else {
            playAt(index - 1)
        }
    }

    private fun toggleRepeat() {
        repeatMode = when (repeatMode) {
            PlaybackStateCompat.REPEAT_MODE_NONE -> PlaybackStateCompat.REPEAT_MODE_ALL
            PlaybackStateCompat.REPEAT_MODE_ALL -> PlaybackStateCompat.REPEAT_MODE_ONE
            else -> PlaybackStateCompat.REPEAT_MODE_NONE
        }
        mediaSession.setRepeatMode(repeatMode)
        publishState(state)
    }

    private fun toggleShuffle() {
        shuffle = !shuffle
        // Turning shuffle off leaves the queue in its present order.
        if (shuffle && index >= 0 && index + 1 < queue.size) {
            // Only the tracks still to come are reordered.
            val rest = queue.subList(index + 1, queue.size)
            rest.shuffle()
        }
        mediaSession.setShuffleMode(if (shuffle) PlaybackStateCompat.SHUFFLE_MODE_ALL else PlaybackStateCompat.SHUFFLE_MODE_NONE)
        publishState(state)
    }

    private fun rate(rating: Rating?) {
        val track = queue.getOrNull(index) ?: return
        val containerId = source?.sourceId ?: return
        disposables.add(mediaTypes.musicService.rateTrack(containerId, track.id, rating)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The vote is stored only after the server accepts it.
                    track.vote = rating
                    when (rating) {
                        Rating.LIKED -> appTracker.trackTrackLiked(track)
                        Rating.DISLIKED -> appTracker.trackTrackDisliked(track)
                        null -> {
                        }
                    }
                    // The identity check keeps the metadata of a track the user has since moved
                    // past from overwriting the one now playing.
                    if (queue.getOrNull(index) === track) {
                        mediaSession.setMetadata(mediaTypes.metadataOf(track, source!!))
                        // A disliked station track is not heard out.
                        if (rating == Rating.DISLIKED && station != null) advance()
                    }
                }, { Logger.errorLogger.log(it) }))
    }

    // Player

    /** Reads the asset's bytes through MediaDataSource off the main thread, then plays them. */
    private fun load(asset: Single<MediaAsset>) {
        // Disposing the earlier load first means a late result for a previous item never starts
        // playing.
        loading?.dispose()
        releasePlayer()
        publishState(PlaybackStateCompat.STATE_BUFFERING)
        val factory = MediaDataSource.Factory(httpClientProvider, crypto)
        loading = asset
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { mediaAsset ->
                    val dataSource = factory.createDataSource(mediaAsset)
                    // The whole asset is held in memory before playback. Reading to the end (-1)
                    // is also what makes an HttpCachingDataSource pass the complete body to its
                    // cache callback.
                    val bytes = ByteArrayOutputStream()
                    try {
                        dataSource.open(DataSpec(Uri.parse(mediaAsset.location)))
                        val buffer = ByteArray(16 * 1024)
                        while (true) {
                            val count = dataSource.read(buffer, 0, buffer.size)
                            if (count == -1) break
                            bytes.write(buffer, 0, count)
                        }
                    } finally {
                        // Closed in finally, so the file or HTTP response is released when a read
                        // fails.
                        dataSource.close()
                    }
                    bytes.toByteArray()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ startPlayer(it) }, {
                    Logger.errorLogger.log(it)
                    publishError(PlaybackStateCompat.ERROR_CODE_APP_ERROR, getString(R.string.generic_error_message))
                })
    }

    private fun startPlayer(bytes: ByteArray) {
        releasePlayer()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(object : android.media.MediaDataSource() {
                override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
                    // End of data is -1. position fits in an Int here, because it is below
                    // bytes.size.
                    if (position >= bytes.size) return -1
                    val count = minOf(size.toLong(), bytes.size - position).toInt()
                    System.arraycopy(bytes, position.toInt(), buffer, offset, count)
                    return count
                }

                override fun getSize(): Long = bytes.size.toLong()

                override fun close() {}
            })
            surface?.let { mediaPlayer.setSurface(it) }
            // Playback starts as soon as preparation ends, and this also replaces the BUFFERING
            // state.
            mediaPlayer.setOnPreparedListener { play() }
            mediaPlayer.setOnCompletionListener {
                // A finished stakkar is not reported as a track play.
                queue.getOrNull(index)?.takeIf { stakkar == null }?.let {
                    mediaTypes.trackPlayed(source!!, it, true)
                    appTracker.trackFirstFullSong()
                }
                if (stakkar != null) playAt(index + 1) else advance()
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and advance.
            mediaPlayer.setOnErrorListener { _, _, _ ->
                publishError(PlaybackStateCompat.ERROR_CODE_APP_ERROR, getString(R.string.generic_error_message))
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            Logger.errorLogger.log(e)
            publishError(PlaybackStateCompat.ERROR_CODE_APP_ERROR, getString(R.string.generic_error_message))
        }
    }

    private fun play() {
        val mediaPlayer = player
        if (mediaPlayer == null) {
            // Nothing loaded: plays the current queue item again, if there is one.
            if (index in queue.indices) playAt(index)
            return
        }
        mediaPlayer.start()
        publishState(PlaybackStateCompat.STATE_PLAYING)
        handler.removeCallbacks(progressTick)
        // The first tick comes one second after the start, and a tick already pending is dropped
        // first, so only one runs.
        handler.postDelayed(progressTick, 1000)
    }

    private fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
        handler.removeCallbacks(progressTick)
        publishState(PlaybackStateCompat.STATE_PAUSED)
    }

    private fun seekWithin(position: Long) {
        // Seeking past 0 is refused in stations and without full access; restarting at 0 is always
        // allowed.
        if (position > 0 && (station != null || !mediaTypes.musicService.hasFullAccess())) return
        player?.seekTo(position.toInt())
        publishState(state)
    }

    private fun releasePlayer() {
        handler.removeCallbacks(progressTick)
        player?.release()
        player = null
    }

    // Session

    private fun actions(): Long {
        // Skip to next is always offered; stations limit it through their skip count instead.
        var actions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        // A station's tracks are liked and disliked.
        if (stakkar == null && station != null) actions = actions or PlaybackStateCompat.ACTION_SET_RATING
        if (station == null) {
            // A station only goes forward; collections repeat and shuffle, and with full access
            // also go back and seek.
            actions = actions or PlaybackStateCompat.ACTION_SET_REPEAT_MODE or PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
            if (mediaTypes.musicService.hasFullAccess()) {
                actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO
            }
        }
        return actions
    }

    private fun publishState(newState: Int) {
        // The widget redraws only when the state changes, not on every progress tick.
        val changed = newState != state
        state = newState
        // While buffering, the position is 0 and the player's position is not read.
        val position = player?.let { if (newState == PlaybackStateCompat.STATE_BUFFERING) 0L else it.currentPosition.toLong() } ?: 0L
        mediaSession.setPlaybackState(PlaybackStateCompat.Builder()
                .setActions(actions())
                .setState(newState, position, if (newState == PlaybackStateCompat.STATE_PLAYING) 1f else 0f)
                .build())
        // The home-screen widget redraws from the session on each change.
        if (changed) PlayerWidget.requestUpdate(this)
    }

    /**
     * The player is not released here, so play() can resume it where one is still loaded.
     */
    private fun publishError(code: Int, message: CharSequence) {
        handler.removeCallbacks(progressTick)
        state = PlaybackStateCompat.STATE_ERROR
        mediaSession.setPlaybackState(PlaybackStateCompat.Builder()
                .setActions(actions())
                .setState(PlaybackStateCompat.STATE_ERROR, 0, 0f)
                .setErrorMessage(code, message)
                .build())
        PlayerWidget.requestUpdate(this)
    }
}

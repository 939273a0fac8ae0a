/*
 * Keeps a foreground media notification in step with a media session. A controller callback
 * registered at construction rebuilds the notification when metadata changes or when the playback
 * state or allowed actions change, and leaves foreground mode when playback stops or errors. Each
 * rebuild uses cached artwork, or a placeholder if none is cached, and starts an image load. That
 * load caches its result and triggers one more rebuild while playback is still active. The buttons
 * are chosen from the session's current state and allowed actions, and every notification is
 * posted under one ID, so each replaces the last.
 */
package com.galraro.service.music

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.app.NotificationCompat.MediaStyle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_ERROR
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.getAlbumArtUri
import com.galraro.common.util.getArtUri
import com.galraro.common.util.getArtist
import com.galraro.common.util.getDisplayTitle
import com.galraro.common.util.getStakkarType
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.download.ImageManager
import com.galraro.service.music.factory.MusicMediaTypes.StationType

class MusicNotificationManager constructor(val service: Service,
                                           private val mediaSession: MediaSessionCompat,
                                           private val imageManager: ImageManager) {

    companion object {
        private const val ACTION_STOP = "action_stop"
        private const val ACTION_PREVIOUS = "action_previous"
        private const val ACTION_NEXT = "action_next"
        private const val ACTION_PLAY = "action_play"
        private const val ACTION_PAUSE = "action_pause"
        private const val ACTION_LIKE = "action_like"
        private const val ACTION_REMOVE_RATING = "action_remove_rating"
    }

    /**
     * Bitmaps keyed by artwork URI. Entries are only ever added here, so the map grows with each
     * distinct URI shown.
     */
    private val artworkCache = HashMap<String, Bitmap>()

    /**
     * -1 is not a real playback state, so the first state received always counts as a change.
     */
    private var playbackState: Int = -1

    private var playbackActions: Long = -1

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)

            state?.let {
                // Only a change in state or allowed actions triggers work, so updates that differ
                // only in position or other fields don't rebuild the notification.
                if (playbackState != state.state || playbackActions != state.actions) {
                    // Example: going from PLAYING to PAUSED rebuilds with a play button. Going
                    // from PLAYING to STOPPED calls stopForeground(true), which also removes the
                    // notification.
                    if (state.state != STATE_STOPPED && state.state != STATE_ERROR) {
                        buildNotification()
                    } else {
                        service.stopForeground(true)
                    }

                    playbackState = state.state
                    playbackActions = state.actions
                }
            }

        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            // Metadata changes always rebuild, without the duplicate check used for state.
            buildNotification()
        }
    }

    init {
        // Registered at construction, so updates take effect from the first state change onward.
        mediaSession.controller.registerCallback(controllerCallback)
    }


    /**
     * Does nothing unless the controller has both a playback state and metadata.
     */
    private fun buildNotification() {
        val controller = mediaSession.controller
        val state = controller.playbackState
        state?.also { playbackState ->
            val metadata = controller.metadata
            metadata?.also { meta ->
                val stakkarType = getStakkarType(meta)
                // Preset stations use the general art URI, and every other type uses the album art
                // URI.
                val artworkUri = when (stakkarType) {
                    StationType.PRESET -> getArtUri(meta)
                    else -> getAlbumArtUri(meta)
                }

                val cachedArtwork = artworkUri?.let { uri ->
                    artworkCache[uri]
                }

                // Android O and later need a channel, while older versions get an empty channel
                // ID.
                val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationChannel()
                } else {
                    ""
                }

                val builder = NotificationCompat.Builder(service, channelId).apply {
                    setContentTitle(getDisplayTitle(meta))
                    setSubText(controller.queueTitle)
                    // The placeholder shows until the artwork load below completes.
                    setLargeIcon(cachedArtwork ?: BitmapFactory.decodeResource(service.resources, R.drawable.placeholder_station_art))
                    setSmallIcon(R.mipmap.ic_notification)
                    setShowWhen(false)
                    // Tapping the body sends the pending intent from getStopPendingIntent, and
                    // swiping the notification away sends ACTION_STOP.
                    setContentIntent(ToastUtils.getStopPendingIntent(service))
                    setDeleteIntent(ToastUtils.getActionPendingIntent(service, ACTION_STOP))

                    getArtist(meta)?.also { artist ->
                        setContentText(artist)
                    }

                    // Previous action for album-like queues, like action otherwise
                    when (getStakkarType(meta)) {
                        // Album, playlist and artist-shuffle queues get a previous button in the
                        // first slot, and every other type gets a like button.
                        StationType.ALBUM, StationType.PLAYLIST, StationType.ARTIST_SHUFFLE -> addAction(previousAction(playbackState))
                        else -> addAction(likeAction(meta))
                    }

                    addAction(playPauseAction(playbackState))
                    // Add next item action
                    addAction(nextAction(playbackState))

                    // The compact view shows actions 1 and 2, which are play/pause and next. The
                    // first slot appears only in the expanded view.
                    setStyle(createMediaStyle(mediaSession).setShowActionsInCompactView(1, 2))
                }

                // Update cached art and rebuild notification
                if (cachedArtwork == null && artworkUri != null) {
                    // The image is loaded at the system's large-icon height. The rebuild on
                    // success finds the bitmap cached, so it does not start another load.
                    val iconSize = service.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
                    imageManager.load(service).fetch(artworkUri)
                            .resize(iconSize)
                            .subscribeWithSuccess { image ->
                                artworkCache[artworkUri] = image
                                val currentState = mediaSession.controller.playbackState?.state
                                // Skips the rebuild if playback stopped, errored or lost its state
                                // while the image loaded, so a stopped player is not put back in
                                // the foreground.
                                if (currentState != null && currentState != STATE_STOPPED && currentState != STATE_ERROR) {
                                    buildNotification()
                                }
                            }
                }

                // The service stays in the foreground while paused as well, since every
                // non-stopped state reaches this call.
                startForeground(playbackState, builder.build())
                return
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        // Channel ID and name come from the app name string. Creating a channel with an existing
        // ID updates it rather than adding a duplicate, so this can run on every rebuild.
        val channelId = "${service.getString(R.string.app_name)} service"
        val channelName = "${service.getString(R.string.app_name)} Music Player"
        val channel = NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW).apply {
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        return channelId
    }

    private fun startForeground(playbackState: PlaybackStateCompat, builder: Notification) {
        // The fixed ID 1 means each call replaces the notification already shown.
        service.startForeground(1, builder)
    }

    private fun createMediaStyle(session: MediaSessionCompat): MediaStyle {
        return MediaStyle()
                .setMediaSession(session.sessionToken)
    }

    private fun previousAction(playbackState: PlaybackStateCompat): NotificationCompat.Action {
        // Bit test on the allowed-actions mask. When skip-to-previous is not allowed, the button
        // gets the disabled icon and a null intent.
        val isSkipToPreviousEnabled = playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS == PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        return if (isSkipToPreviousEnabled) {
            NotificationCompat.Action(R.drawable.ic_skip_previous, "previous", ToastUtils.getActionPendingIntent(service, ACTION_PREVIOUS))
        } else {
            NotificationCompat.Action(R.drawable.ic_skip_previous_disabled, "previous", null)
        }
    }

    private fun likeAction(metadata: MediaMetadataCompat): NotificationCompat.Action {
        // Like or remove favorite action
        val rating: RatingCompat? = metadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING)
        // A thumbs-up rating shows a solid icon whose tap removes the rating. Anything else,
        // including no rating, shows a hollow icon whose tap sends a like.
        return if (rating != null && rating.isRated && rating.isThumbUp) {
            NotificationCompat.Action(R.drawable.ic_thumb_up_solid, "like",
                    ToastUtils.getActionPendingIntent(service, ACTION_REMOVE_RATING))
        } else {
            NotificationCompat.Action(R.drawable.ic_thumb_up_hollow, "like",
                    ToastUtils.getActionPendingIntent(service, ACTION_LIKE))
        }
    }

    private fun playPauseAction(playbackState: PlaybackStateCompat): NotificationCompat.Action {
        // Buffering counts as playing, so the pause button stays during rebuffering. STOPPED gets
        // a play button with no intent.
        return if (playbackState.state == STATE_PLAYING || playbackState.state == STATE_BUFFERING) {
            NotificationCompat.Action(R.drawable.ic_pause, "pause", ToastUtils.getActionPendingIntent(service, ACTION_PAUSE))
        } else if (playbackState.state == STATE_STOPPED) {
            NotificationCompat.Action(R.drawable.ic_play_disabled, "play", null)
        } else {
            NotificationCompat.Action(R.drawable.ic_play, "play", ToastUtils.getActionPendingIntent(service, ACTION_PLAY))
        }
    }

    private fun nextAction(playbackState: PlaybackStateCompat): NotificationCompat.Action {
        // Same mask test as previousAction, here for ACTION_SKIP_TO_NEXT.
        val isSkipToNextEnabled = playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT == PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        return if (isSkipToNextEnabled) {
            NotificationCompat.Action(R.drawable.ic_skip_next, "next", ToastUtils.getActionPendingIntent(service, ACTION_NEXT))
        } else {
            NotificationCompat.Action(R.drawable.ic_skip_next_disabled, "next", null)
        }
    }
}

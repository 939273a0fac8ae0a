/*
 * Shows a collapsed player bar: title, subtitle, station art with an overlay, a progress bar, a
 * loading indicator and a play or pause button. Views are found by id on first use, and
 * onFinishInflate tints both progress bars with the primary color. onControllerConnected reads the
 * controller's metadata to fill the text, reset progress and load art. onControllerDisconnected
 * reads its playback state to move progress and choose between loading, play, pause and disabled
 * controls. The last state, position and art URL are kept in fields so that repeated calls skip
 * work that has not changed.
 */
package com.galraro.presentation.player.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.findView
import com.galraro.common.util.getAlbumArtUri
import com.galraro.common.util.getArtUri
import com.galraro.common.util.getArtist
import com.galraro.common.util.getDisplayTitle
import com.galraro.common.util.getDuration
import com.galraro.common.util.getStakkarType
import com.galraro.common.util.sendIntent
import com.galraro.data.download.ImageManager
import com.galraro.service.music.MusicPlayerServiceImpl
import com.galraro.service.music.factory.MusicMediaTypes

open class CollapsedPlayerContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MediaControlLayout(context, attrs) {

    /**
     * Each view is looked up by id on first access, after inflation; the !! makes a missing id
     * throw when the view is first read, not when the class is built.
     */
    private val playerTitle by lazy { findView<TextView>(R.id.playerTitle)!! }
    private val playerSubtitle by lazy { findView<TextView>(R.id.playerSubtitle)!! }
    private val stationArtContainer by lazy { findView<FrameLayout>(R.id.artContainer)!! }
    private val stationArt by lazy { findView<ImageView>(R.id.stationArt)!! }
    private val songProgress by lazy { findView<ProgressBar>(R.id.songProgress)!! }
    private val trackLoadingBar by lazy { findView<FrameLayout>(R.id.loadingTrack)!! }
    private val playbackButtons by lazy { findView<View>(R.id.playbackButtons)!! }
    private val playButton by lazy { findView<ImageButton>(R.id.playButton)!! }
    /**
     * Both start at -1, which no PlaybackStateCompat state constant uses, so the first playback
     * update always changes the controls.
     */
    protected var lastPlaybackState = -1
    protected var lastPlaybackPosition = -1L
    private var lastStationArtUrl: String? = null
    /**
     * This is lateinit, so reading it before it is assigned throws; art loading in
     * onControllerConnected depends on it.
     */
    lateinit var imageManager: ImageManager

    init {
        // Injection is skipped in the layout editor, where imageManager is left unassigned.
        if (!isInEditMode) {
            (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The loading bar is whatever the first child of the loading container is; the is-checks
        // below tint it only when it is a ProgressBar, and skip it when it is null.
        val loadingBar = trackLoadingBar.getChildAt(0)
        // API 21 and above take tint lists; older versions tint the drawables directly with a
        // SRC_IN color filter.
        if (Build.VERSION.SDK_INT >= 21) {
            songProgress.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary))
            if (loadingBar is ProgressBar) {
                loadingBar.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary))
            }
        } else {
            songProgress.progressDrawable.setColorFilter(ContextCompat.getColor(context, R.color.primary), PorterDuff.Mode.SRC_IN)
            if (loadingBar is ProgressBar) {
                loadingBar.indeterminateDrawable.setColorFilter(ContextCompat.getColor(context, R.color.primary), PorterDuff.Mode.SRC_IN)
            }
        }
    }

    override fun onControllerConnected(mediaController: MediaControllerCompat) {
        val metadata = mediaController.metadata
        if (metadata != null) {
            playerTitle.text = getDisplayTitle(metadata)
            val artist = getArtist(metadata)
            // With artist "A" and queue title "Q" the subtitle is "A - Q"; with no queue title it
            // is just "A"; with no artist it is empty, whatever the queue title is.
            playerSubtitle.text = when {
                artist == null -> ""
                mediaController.queueTitle == null -> artist
                else -> "$artist - ${mediaController.queueTitle}"
            }
            // Resetting the stored position to 0 means a later playback update at a nonzero
            // position is applied to the bar.
            lastPlaybackPosition = 0L
            songProgress.progress = 0
            // Metadata without a duration gives a max of 0. The max is narrowed to Int, so a
            // duration above Int.MAX_VALUE wraps.
            songProgress.max = getDuration(metadata)?.toInt() ?: 0

            // The overlay matches the station type, and any other type clears an overlay left from
            // the previous track.
            when (getStakkarType(metadata)) {
                MusicMediaTypes.StationType.SINGLE_ARTIST -> stationArtContainer.foreground = ContextCompat.getDrawable(context, R.drawable.overlay_artist_shuffle)
                MusicMediaTypes.StationType.ARTIST -> stationArtContainer.foreground = ContextCompat.getDrawable(context, R.drawable.overlay_artist_and_similar)
                else -> stationArtContainer.foreground = null
            }

            // Preset stations show their own art URI, and every other type shows the album art.
            val propagateArtUrl = when (getStakkarType(metadata)) {
                MusicMediaTypes.StationType.PRESET -> getArtUri(metadata)
                else -> getAlbumArtUri(metadata)
            }
            // Art is reloaded only when the URL changes. The placeholder covers the image while
            // the new one loads. A null URL keeps whatever image is already showing.
            if (propagateArtUrl != null && propagateArtUrl != lastStationArtUrl) {
                stationArt.setImageResource(R.drawable.placeholder_station_art)
                val imageSize = context.resources.getDimensionPixelSize(R.dimen.player_image_size)
                imageManager.with(this)
                        .load(propagateArtUrl)
                        .resize(imageSize)
                        .into(stationArt)
                lastStationArtUrl = propagateArtUrl
            }
        }
    }

    override fun onControllerDisconnected(mediaController: MediaControllerCompat) {
        val playbackState = mediaController.playbackState
        if (playbackState != null) {
            val metadata = mediaController.metadata

            // The position is narrowed to Int so that it matches the progress bar's max, which is
            // set from the duration in onControllerConnected.
            if (playbackState.position != lastPlaybackPosition) {
                songProgress.progress = playbackState.position.toInt()
                lastPlaybackPosition = playbackState.position
            }

            // Controls are rebuilt only on a state change, so position-only updates leave the
            // listeners alone.
            if (playbackState.state != lastPlaybackState) {
                when (playbackState.state) {
                    PlaybackStateCompat.STATE_STOPPED,
                    PlaybackStateCompat.STATE_PAUSED -> {
                        trackLoadingBar.visibility = View.GONE
                        playbackButtons.visibility = View.VISIBLE
                        playButton.visibility = View.VISIBLE
                        playButton.setImageResource(R.drawable.ic_play)
                        playButton.isClickable = true
                        playButton.setOnClickListener {
                            sendIntent(context, MusicPlayerServiceImpl::class) {
                                action = "action_play"
                            }
                        }
                    }
                    PlaybackStateCompat.STATE_BUFFERING -> {
                        // Without metadata, the queue title and a loading message fill in, so the
                        // bar does not show text left from an earlier track.
                        if (metadata == null) {
                            stationArt.setImageResource(R.drawable.placeholder_station_art)
                            playerTitle.text = mediaController.queueTitle
                            playerSubtitle.text = context.getString(R.string.player_loading)
                        }
                        trackLoadingBar.visibility = View.VISIBLE
                        // INVISIBLE rather than GONE keeps the buttons' space, so the layout does
                        // not shift while loading.
                        playbackButtons.visibility = View.INVISIBLE
                    }
                    PlaybackStateCompat.STATE_ERROR -> {
                        trackLoadingBar.visibility = View.GONE
                        playbackButtons.visibility = View.VISIBLE
                        // Error code 1 leaves play enabled and sends a play intent; any other code
                        // shows the disabled icon and makes the button not clickable.
                        if (playbackState.errorCode == 1) {
                            playButton.setImageResource(R.drawable.ic_play)
                            playButton.isClickable = true
                            playButton.setOnClickListener {
                                sendIntent(context, MusicPlayerServiceImpl::class) {
                                    action = "action_play"
                                }
                            }
                        } else {
                            playButton.setImageResource(R.drawable.ic_play_disabled)
                            playButton.isClickable = false
                        }
                    }
                    else -> {
                        trackLoadingBar.visibility = View.GONE
                        playbackButtons.visibility = View.VISIBLE
                        playButton.visibility = View.VISIBLE
                        playButton.setImageResource(R.drawable.ic_pause)
                        playButton.isClickable = true
                        playButton.setOnClickListener {
                            sendIntent(context, MusicPlayerServiceImpl::class) {
                                action = "action_pause"
                            }
                        }
                    }
                }
                // The state is stored only after the controls are updated, so the next call with
                // the same state skips this block.
                lastPlaybackState = playbackState.state
            }
        }
    }


}

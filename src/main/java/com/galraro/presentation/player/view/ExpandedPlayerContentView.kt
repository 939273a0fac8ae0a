/*
 * Full-screen expanded player that draws the current track, its art, rating and transport
 * controls, and acts as both view and router for an injected PlayerPresenter. Metadata callbacks
 * rebuild per-track UI only when the media id changes or is null, tracked through lastMediaId.
 * Playback-state callbacks rebuild the controls only when the action bitmask, shuffle mode or
 * repeat mode differs from the cached value. Button taps go either to the presenter or as intent
 * actions to MusicPlayerServiceImpl. Lyrics use a slow-scrolling list that follows the highlighted
 * row unless the user has dragged it in the last five seconds.
 */
package com.galraro.presentation.player.view

import android.content.ComponentName
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.v4.content.ContextCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.ResourceIds.Id.*
import com.galraro.application.TunedApplication
import com.galraro.common.util.bindService
import com.galraro.common.util.fadeIn
import com.galraro.common.util.fadeOut
import com.galraro.common.util.getAlbumArtUri
import com.galraro.common.util.getArtUri
import com.galraro.common.util.getArtist
import com.galraro.common.util.getClickUri
import com.galraro.common.util.getDisplayTitle
import com.galraro.common.util.getDuration
import com.galraro.common.util.getImageSize
import com.galraro.common.util.getMediaId
import com.galraro.common.util.getMediaIdFirstPart
import com.galraro.common.util.getMediaIdLastPart
import com.galraro.common.util.getStationType
import com.galraro.common.util.getStatusBarHeight
import com.galraro.common.util.hasLyrics
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.openUri
import com.galraro.common.util.shareText
import com.galraro.common.util.startActivity
import com.galraro.common.util.startService
import com.galraro.common.util.toast
import com.galraro.data.track.model.LyricRow
import com.galraro.presentation.common.MediaServiceConnection
import com.galraro.presentation.dialog.AdSceneDialog
import com.galraro.presentation.dialog.RatingDialog
import com.galraro.presentation.player.contract.PlayerPresenter
import com.galraro.service.music.MusicPlayerService
import com.galraro.service.music.MusicPlayerServiceImpl
import com.galraro.service.music.factory.MusicMediaTypes
import com.wang.avi.AVLoadingIndicatorView
import org.jetbrains.anko.imageBitmap
import java.util.concurrent.TimeUnit

/**
 * Implements both presenter contracts, so init attaches this same instance to the presenter twice,
 * once as router and once as view.
 */
class ExpandedPlayerContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CollapsedPlayerContentView(context, attrs), PlayerPresenter.PlayerRouter, PlayerPresenter.PlayerView {

    companion object

    /**
     * Layout manager for the lyric list that changes only smooth scrolling: it is slower than the
     * default and aligns the target row to the top; jumps without animation behave as in
     * LinearLayoutManager.
     */
    class SlowScrollLinearLayoutManager(private val context: Context) : LinearLayoutManager(context) {

        companion object {
            /**
             * Milliseconds spent scrolling one inch of screen, six times the LinearSmoothScroller
             * default of 25.
             */
            private const val MILLISECONDS_PER_INCH = 150f
        }

        override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
            val smoothScroller = object : LinearSmoothScroller(context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Returns milliseconds per pixel. At 480 dpi this is 150 / 480 = 0.3125 ms, so
                    // a 1000 px scroll takes about 312 ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
                }

                override fun getVerticalSnapPreference(): Int {
                    // Puts the target row at the top of the list instead of scrolling only until
                    // it comes into view.
                    return LinearSmoothScroller.SNAP_TO_START
                }

            }

            // Negative targets are clamped to 0, because showLyrics scrolls to four rows above the
            // highlight. For example, highlight 2 becomes -2 and then row 0.
            smoothScroller.targetPosition = if (position < 0) 0 else position
            startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Each of the three visibility hooks forwards to a single presenter lifecycle call and keeps
     * no state of its own.
     */
    override fun onShown() {
        presenter.onStop()
    }

    override fun onHidden() {
        presenter.onDestroy()
    }

    override fun onRefresh() {
        presenter.onResume()
    }

    /**
     * URL of the art last sent to the image loader. It stops the same picture from being loaded
     * and blurred again when consecutive tracks share art.
     */
    private var previousImageUrl: String? = null
    /**
     * Media id whose per-track UI is on screen now. It starts as null, so the first metadata with
     * an id always counts as a new track.
     */
    private var lastMediaId: String? = null
    /**
     * True from the start to the end of a seek-bar drag. While it is set, playback updates leave
     * the seek bar and time label alone so the thumb does not jump under the finger.
     */
    private var userSeeking = false
    /**
     * Lyric panel state that the lyric button toggles. It is passed to the presenter before it
     * flips and is reset to false on each new track.
     */
    private var lyricVisible = false
    /**
     * True from the start of a drag until the delayed runnable in showLyrics clears it; while
     * true, highlight changes do not auto-scroll the list.
     */
    private var userScrolling = false
    /**
     * Row the lyric list auto-scrolls to, four rows above the highlighted row. It can be negative.
     */
    private var lyricPosition = 0
    /**
     * These three caches start at -1 so that the first playback state is applied in full. The
     * support library defines SHUFFLE_MODE_INVALID and REPEAT_MODE_INVALID as -1, so an invalid
     * mode never triggers a tint change.
     */
    private var lastPlaybackActions: Long = -1
    private var lastShuffleMode = -1
    private var lastRepeatMode = -1
    /**
     * Set by dependency injection in init. It stays unset in the layout editor, where any callback
     * that touches it would throw.
     */
    lateinit var presenter : PlayerPresenter

    /**
     * Bound to the looper of the thread that builds the view. It is used only for the delayed
     * resume of lyric auto-scroll.
     */
    private val handler = Handler()

    /**
     * Injection must come before attach, and attach before onStart, because both presenter calls
     * need the injected field. All of this is skipped in edit mode.
     */
    init {
        if (!isInEditMode) {
            (context.applicationContext as TunedApplication)
                    .buildInstanceComponent()
                    .inject(this)
            presenter.attach(this, this)
            presenter.onStart(null)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (!isInEditMode) {
            // Uses system-wide screen metrics, so the height is the whole screen and not this
            // view's parent.
            val height = Resources.getSystem().displayMetrics.heightPixels

            // The first child of the loading frame is tinted only if it is a ProgressBar. Any
            // other view type is left with its layout colors.
            val loadingSpinner = findViewById<FrameLayout>(loadingTrack).getChildAt(0)

            // Tint lists exist from Lollipop on. There, the view takes the full height and the
            // toolbar is padded below the status bar. Older versions subtract the status bar from
            // the height and tint with color filters instead. For example, a 1920 px screen with a
            // 72 px status bar gets 1848 px.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layoutParams.height = height

                findViewById<ProgressBar>(R.id.songProgress).progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary))
                if (loadingSpinner is ProgressBar)
                    loadingSpinner.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary))

                val playerToolbar = findViewById<FrameLayout>(R.id.expanded_player_toolbar)
                playerToolbar.setPadding(0, context.getStatusBarHeight(), 0, 0)
            } else {
                layoutParams.height = height - context.getStatusBarHeight()
                findViewById<ProgressBar>(R.id.songProgress).progressDrawable.setColorFilter(ContextCompat.getColor(context, R.color.primary), PorterDuff.Mode.SRC_IN)
                if (loadingSpinner is ProgressBar)
                    loadingSpinner.indeterminateDrawable.setColorFilter(ContextCompat.getColor(context, R.color.primary), PorterDuff.Mode.SRC_IN)
            }
        }

    }

    /**
     * Does nothing when the controller has no metadata. The per-track block runs when the id
     * differs from lastMediaId or is null, so null-id metadata redraws on every call. The rating
     * buttons after the block are rebuilt on every call, so a rating change on the same track
     * still shows.
     */
    override fun onControllerConnected(mediaController: MediaControllerCompat) {
        mediaController.metadata?.let { metadata ->
            val mediaId = metadata.getMediaId()
            if (mediaId == null || lastMediaId != mediaId) {
                // A non-blank id shows the share button and calls presenter.onPlayPauseClicked. A
                // null or blank id hides the share button and the skip counter.
                if (!mediaId.isNullOrBlank()) {
                    // Captured once per track, so the share link uses the id of the track that was
                    // current when the listener was set.
                    val mediaIdFirst = metadata.getMediaIdFirstPart()
                    presenter.onPlayPauseClicked()
                    findViewById<ImageButton>(playerShareStation).visibility = View.VISIBLE
                    findViewById<ImageButton>(playerShareStation).setOnClickListener {
                        when (metadata.getStationType()) {
                            MusicMediaTypes.StationType.ALBUM -> {
                                context.shareText(context.getString(R.string.share_album_title, mediaController.queueTitle), "https://${context.getString(R.string.route_host)}/albums/${mediaIdFirst}")
                            }
                            MusicMediaTypes.StationType.ARTIST_SHUFFLE -> {
                                context.shareText(context.getString(R.string.share_artist_title, mediaController.queueTitle), "https://${context.getString(R.string.route_host)}/artists/${mediaIdFirst}")
                            }
                            MusicMediaTypes.StationType.PLAYLIST -> {
                                context.shareText(context.getString(R.string.share_playlist_title, mediaController.queueTitle), "https://${context.getString(R.string.route_host)}/playlists/${mediaIdFirst}")
                            }
                            else -> {
                                context.shareText(context.getString(R.string.share_station_title, mediaController.queueTitle), "https://${context.getString(R.string.route_host)}/stations/${mediaIdFirst}")
                            }
                        }
                    }
                } else {
                    findViewById<TextView>(playerSkipsRemaining).visibility = View.GONE
                    findViewById<ImageButton>(playerShareStation).visibility = View.GONE
                }

                // setLoading(false) disables the thumbs and greys their icons, which is what album
                // and artist-shuffle stations get. All other types enable the thumbs, and the two
                // artist types also show an overlay on the art.
                when(metadata.getStationType()) {
                    MusicMediaTypes.StationType.ALBUM, MusicMediaTypes.StationType.ARTIST_SHUFFLE -> {
                        findViewById<ImageView>(stationArtOverlay).visibility = View.GONE
                        setLoading(false)
                    }
                    MusicMediaTypes.StationType.SINGLE_ARTIST -> {
                        findViewById<ImageView>(stationArtOverlay).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.overlay_expanded_artist_shuffle))
                        findViewById<ImageView>(stationArtOverlay).visibility = View.VISIBLE
                        setLoading(true)
                    }
                    MusicMediaTypes.StationType.ARTIST -> {
                        findViewById<ImageView>(stationArtOverlay).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.overlay_expanded_artist_and_similar))
                        findViewById<ImageView>(stationArtOverlay).visibility = View.VISIBLE
                        setLoading(true)
                    }
                    else -> {
                        findViewById<ImageView>(stationArtOverlay).visibility = View.GONE
                        setLoading(true)
                    }
                }

                presenter.onLoadingFinished()
                // Zeroing the inherited lastPlaybackPosition means the next playback update with a
                // non-zero position rewrites the time label.
                lastPlaybackPosition = 0

                findViewById<ProgressBar>(R.id.songProgress).progress = 0
                findViewById<TextView>(songProgressTime).text = "0:00"
                // Metadata with no duration, such as a live stream's, gives a duration of 0.
                val duration = metadata.getDuration() ?: 0

                // The duration is in milliseconds and is narrowed to Int, which holds up to about
                // 24.8 days.
                findViewById<ProgressBar>(R.id.songProgress).max = duration.toInt()
                // Hours are dropped from the label. For example, 3,725,000 ms gives 62 % 60 = 2
                // minutes and 3725 % 60 = 5 seconds, shown as "2:05".
                findViewById<TextView>(songMaxTime).text = String.format("%d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1)
                )

                findViewById<SeekBar>(songSeekBar).progress = 0
                // Both bars get the same maximum because playback-state handling chooses which one
                // is visible, depending on ACTION_SEEK_TO.
                findViewById<SeekBar>(songSeekBar).max = duration.toInt()

                findViewById<TextView>(R.id.playerTitle).text = mediaController.queueTitle
                findViewById<TextView>(songName).text = metadata.getDisplayTitle()
                findViewById<TextView>(songArtist).text = metadata.getArtist()

                // Preset stations use the general art URI. Every other station type uses the album
                // art URI.
                val imgUrl = when (metadata.getStationType()) {
                    MusicMediaTypes.StationType.PRESET -> metadata.getArtUri()
                    else -> metadata.getAlbumArtUri()
                }

                // Empty URLs and a repeat of the previous URL skip loading, so the old art stays
                // on screen. previousImageUrl changes only when a load actually starts.
                if (!imgUrl.isNullOrEmpty() && imgUrl != previousImageUrl) {
                    val size = context.getImageSize()
                    imageManager.with(this)
                            .load(imgUrl!!)
                            .resize(size)
                            .into(findViewById<ImageView>(R.id.stationArt)) {
                                // After the art has loaded into stationArt, the same URL is
                                // requested a second time as a bitmap. That bitmap fills the blur
                                // background and is handed to the presenter.
                                imageManager.with(this)
                                        .load(imgUrl)
                                        .resize(size)
                                        .onLoaded {
                                            setBlurBitmap(it)
                                            presenter.applyBlur(it)
                                        }
                            }
                    previousImageUrl = imgUrl
                }

                // On a track change the lyric panel and blur background are hidden and the
                // presenter's lyrics are cleared, so the lyrics of the previous track are never
                // shown.
                lyricVisible = false
                findViewById<FrameLayout>(flLyric).visibility = View.GONE
                findViewById<FrameLayout>(flBlurBackground).visibility = View.GONE
                presenter.clearLyrics()

                if (metadata.hasLyrics()) {
                    findViewById<ImageButton>(btLyric).visibility = View.VISIBLE
                    findViewById<ImageButton>(btLyric).setOnClickListener {
                        // The presenter receives the state from before the click: the first click
                        // passes false, the second true.
                        presenter.onBufferingStateChanged(lyricVisible, metadata.getMediaIdLastPart())
                        lyricVisible = !lyricVisible
                    }
                } else {
                    findViewById<ImageButton>(btLyric).visibility = View.GONE
                }

                // The art is clickable only when the metadata carries a click URI. That URI is
                // parsed and opened when the art is tapped.
                val clickUri = metadata.getClickUri()
                if (clickUri.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.stationArt).isClickable = false
                } else {
                    findViewById<ImageView>(R.id.stationArt).isClickable = true
                    findViewById<ImageView>(R.id.stationArt).setOnClickListener {
                        val uri = Uri.parse(clickUri)
                        context.openUri(uri)
                    }
                }

                presenter.onTrackSelected(metadata.getMediaIdLastPart())

                findViewById<ImageButton>(playerStar).setOnClickListener {
                    presenter.onLikeClicked(metadata.getMediaIdLastPart())
                }

                // Stored only after all per-track setup, so the id counts as shown only once its
                // UI is built.
                lastMediaId = mediaId
            }


            // There are three states: thumbs up, thumbs down, and unrated or missing. The voted
            // button gets the highlight tint and its tap removes the rating. The other button
            // stays neutral and sends its own vote. Each tap on a like button also calls
            // presenter.onPlaybackStarted.
            val rating = metadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING)
            if (rating != null && rating.isRated && rating.isThumbUp) {
                findViewById<ImageButton>(like).setColorFilter(ContextCompat.getColor(context, R.color.player_voted_tint))
                findViewById<ImageButton>(like).setOnClickListener {
                    context.startService(MusicPlayerServiceImpl::class) {
                        action = "action_remove_rating"
                    }
                }

                findViewById<ImageButton>(dislike).setColorFilter(ContextCompat.getColor(context, R.color.expanded_player_playback_icon))
                findViewById<ImageButton>(dislike).setOnClickListener {
                    context.startService(MusicPlayerServiceImpl::class) {
                        action = "action_dislike"
                    }
                }

            } else if (rating != null && rating.isRated && !rating.isThumbUp) {
                findViewById<ImageButton>(dislike).setColorFilter(ContextCompat.getColor(context, R.color.player_voted_tint))
                findViewById<ImageButton>(dislike).setOnClickListener {
                    context.startService(MusicPlayerServiceImpl::class) {
                        action = "action_remove_rating"
                    }
                }

                findViewById<ImageButton>(like).setColorFilter(ContextCompat.getColor(context, R.color.expanded_player_playback_icon))
                findViewById<ImageButton>(like).setOnClickListener {
                    presenter.onPlaybackStarted()
                    context.startService(MusicPlayerServiceImpl::class) {
                        action = "action_like"
                    }
                }

            } else {
                findViewById<ImageButton>(like).setColorFilter(ContextCompat.getColor(context, R.color.expanded_player_playback_icon))
                findViewById<ImageButton>(like).setOnClickListener {
                    presenter.onPlaybackStarted()
                    context.startService(MusicPlayerServiceImpl::class) {
                        action = "action_like"
                    }
                }

                findViewById<ImageButton>(dislike).setColorFilter(ContextCompat.getColor(context, R.color.expanded_player_playback_icon))
                findViewById<ImageButton>(dislike).setOnClickListener {
                    context.startService(MusicPlayerServiceImpl::class) {
                        action = "action_dislike"
                    }
                }

            }
        }
    }

    /**
     * Applies playback-state updates and does nothing when the controller has no playback state.
     * Shuffle and repeat modes come from the controller, not from the state.
     */
    override fun onControllerDisconnected(mediaController: MediaControllerCompat) {
        mediaController.playbackState?.let { playbackState ->
            val shuffleModeState = mediaController.shuffleMode

            val repeatModeState = mediaController.repeatMode

            // Updates that arrive during a seek-bar drag leave the bar and label alone, so the
            // user's position is not overwritten.
            if (!userSeeking) {
                findViewById<SeekBar>(songSeekBar).progress = playbackState.position.toInt()
            }
            if (playbackState.position != lastPlaybackPosition && !userSeeking)
                findViewById<TextView>(songProgressTime).text = String.format("%d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(playbackState.position) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(playbackState.position) % TimeUnit.MINUTES.toSeconds(1))

            // The presenter receives every position, including positions that arrive during a
            // drag.
            presenter.onProgressChanged(playbackState.position)

            // The superclass handling runs after the progress work here and before the
            // action-dependent rebuild.
            super.onControllerDisconnected(mediaController)

            // Listeners and icons are rebuilt only when the action bitmask changes. An unchanged
            // bitmask keeps the buttons exactly as they are.
            if (playbackState.actions != lastPlaybackActions) {
                // The bitwise test passes only when every bit of the flag is set in actions.
                // Kotlin evaluates the infix "and" before the "==".
                if (playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT == PlaybackStateCompat.ACTION_SKIP_TO_NEXT) {
                    findViewById<ImageButton>(skipNext).setImageResource(R.drawable.ic_skip_next)
                    findViewById<ImageButton>(skipNext).isClickable = true
                    findViewById<ImageButton>(skipNext).setOnClickListener {
                        context.startService(MusicPlayerServiceImpl::class) {
                            action = "action_next"
                        }
                        // After asking the service for the next track, the presenter is also
                        // notified.
                        presenter.onPlayPauseClicked()
                    }
                } else {
                    findViewById<ImageButton>(skipNext).setImageResource(R.drawable.ic_skip_next_disabled)
                    findViewById<ImageButton>(skipNext).isClickable = false
                }

                if (playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS == PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) {
                    findViewById<ImageButton>(skipPrevious).setImageResource(R.drawable.ic_skip_previous)
                    findViewById<ImageButton>(skipPrevious).isClickable = true
                    findViewById<ImageButton>(skipPrevious).setOnClickListener {
                        context.startService(MusicPlayerServiceImpl::class) {
                            action = "action_previous"
                        }
                    }
                } else {
                    findViewById<ImageButton>(skipPrevious).setImageResource(R.drawable.ic_skip_previous_disabled)
                    findViewById<ImageButton>(skipPrevious).isClickable = false
                }

                // Repeat takes the place of like, and shuffle takes the place of dislike. Neither
                // block has an else branch, so visibility changes only when a flag is present.
                if (playbackState.actions and PlaybackStateCompat.ACTION_SET_REPEAT_MODE == PlaybackStateCompat.ACTION_SET_REPEAT_MODE) {
                    findViewById<ImageButton>(buttonRepeat).visibility = View.VISIBLE
                    findViewById<ImageButton>(like).visibility = View.GONE
                    findViewById<ImageButton>(buttonRepeat).setOnClickListener {
                        context.startService(MusicPlayerServiceImpl::class) {
                            action = "action_toggle_repeat"
                        }
                    }
                }

                if (playbackState.actions and PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE == PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE) {
                    findViewById<ImageView>(buttonShuffle).visibility = View.VISIBLE
                    findViewById<ImageButton>(dislike).visibility = View.GONE
                    findViewById<ImageView>(buttonShuffle).setOnClickListener {
                        presenter.onSkipStateChanged()
                    }
                }

                // The queue button becomes active if either repeat or shuffle is supported.
                if (playbackState.actions and PlaybackStateCompat.ACTION_SET_REPEAT_MODE == PlaybackStateCompat.ACTION_SET_REPEAT_MODE || playbackState.actions and PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE == PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE) {
                    findViewById<ImageButton>(buttonQueue).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_player_queue))
                    findViewById<ImageButton>(buttonQueue).setColorFilter(ContextCompat.getColor(context, R.color.expanded_player_playback_icon))
                    findViewById<ImageButton>(buttonQueue).setOnClickListener {
                        presenter.onDetailsClicked()
                    }
                }

                // This runs after the repeat and shuffle blocks. When ratings are supported it
                // restores the thumbs, hides repeat and shuffle, and greys the queue button with
                // an empty listener that replaces the earlier one.
                if (playbackState.actions and PlaybackStateCompat.ACTION_SET_RATING == PlaybackStateCompat.ACTION_SET_RATING) {
                    findViewById<ImageView>(buttonShuffle).visibility = View.GONE
                    findViewById<ImageButton>(dislike).visibility = View.VISIBLE
                    findViewById<ImageButton>(buttonRepeat).visibility = View.GONE
                    findViewById<ImageButton>(like).visibility = View.VISIBLE
                    findViewById<ImageButton>(buttonQueue).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_player_queue_disabled))
                    findViewById<ImageButton>(buttonQueue).setOnClickListener {

                    }
                }

                // Only a seekable state shows the draggable bar. Otherwise the passive progress
                // bar is shown.
                if (playbackState.actions and PlaybackStateCompat.ACTION_SEEK_TO == PlaybackStateCompat.ACTION_SEEK_TO) {
                    findViewById<SeekBar>(songSeekBar).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.songProgress).visibility = View.GONE

                    findViewById<SeekBar>(songSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                            userSeeking = true
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            userSeeking = false
                            // On release, the bar's progress in milliseconds goes to the service
                            // as the extra of the seek action.
                            context.startService(MusicPlayerServiceImpl::class) {
                                action = "action_seek"
                                putExtra("action_seek", seekBar!!.progress.toLong())
                            }

                        }

                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            // Programmatic updates are ignored. During a drag the label follows
                            // the thumb, in the same "m:ss" format as the duration.
                            if (!fromUser) {
                                return
                            }

                            findViewById<TextView>(songProgressTime).text = String.format("%d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(progress.toLong()) % TimeUnit.HOURS.toMinutes(1),
                                    TimeUnit.MILLISECONDS.toSeconds(progress.toLong()) % TimeUnit.MINUTES.toSeconds(1))
                        }
                    })
                } else {
                    findViewById<SeekBar>(songSeekBar).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.songProgress).visibility = View.VISIBLE
                }

                // The settings button is wired to presenter.onCloseClicked.
                findViewById<ImageButton>(buttonSettings).setOnClickListener {
                    presenter.onCloseClicked()
                }
                // Cached last, so the same bitmask is not applied again on the next update.
                lastPlaybackActions = playbackState.actions
            }

            // Shuffle is tinted with the primary color in any mode other than none. The repeat
            // button below follows the same rule.
            if (shuffleModeState != lastShuffleMode) {
                if (shuffleModeState == PlaybackStateCompat.SHUFFLE_MODE_NONE)
                    findViewById<ImageView>(buttonShuffle).setColorFilter(ContextCompat.getColor(context, R.color.expanded_player_playback_icon))
                else
                    findViewById<ImageView>(buttonShuffle).setColorFilter(ContextCompat.getColor(context, R.color.primary))

                lastShuffleMode = shuffleModeState
            }

            if (repeatModeState != lastRepeatMode) {
                if (repeatModeState == PlaybackStateCompat.REPEAT_MODE_NONE)
                    findViewById<ImageButton>(buttonRepeat).setColorFilter(ContextCompat.getColor(context, R.color.expanded_player_playback_icon))
                else
                    findViewById<ImageButton>(buttonRepeat).setColorFilter(ContextCompat.getColor(context, R.color.primary))

                lastRepeatMode = repeatModeState
            }
        }
    }

    override fun showPlaying() {
        // Each call shows a new RatingDialog.
        RatingDialog(context).show()
    }

    /**
     * Binds to the player service, reads getPosition as the number of skips left, shows the count,
     * and unbinds inside the callback. Zero or negative shows the "no skips" text. For example, 3
     * uses the plural form for quantity 3.
     */
    override fun showPauseButton() {

        // Binds to the player service once to read the remaining skip count
        val connection = object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                binder as MusicPlayerService.LocalBinder
                val position = binder.getService().getPosition()
                findViewById<TextView>(playerSkipsRemaining).visibility = View.VISIBLE
                if (position <= 0)
                    findViewById<TextView>(playerSkipsRemaining).text = context.getString(R.string.player_no_skips_remaining)
                else
                    findViewById<TextView>(playerSkipsRemaining).text = resources.getQuantityString(R.plurals.player_skips_remaining, position, position)
                context.unbindService(this)
            }
        }

        // BIND_AUTO_CREATE starts the service if it is not running, so the callback fires even
        // when no playback service exists yet.
        context.bindService(MusicPlayerServiceImpl::class, connection, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
    }

    override fun showPlayButton() {
        findViewById<TextView>(playerSkipsRemaining).visibility = View.GONE
    }

    /**
     * A true argument enables the thumbs and shows solid icons, and false disables them with
     * greyed icons.
     */
    override fun setLoading(isLoading: Boolean) {
        findViewById<ImageButton>(like).isEnabled = isLoading
        findViewById<ImageButton>(like).setImageDrawable(ContextCompat.getDrawable(context, if (!isLoading) R.drawable.ic_thumb_up_solid_disabled else R.drawable.ic_thumb_up_solid))
        findViewById<ImageButton>(dislike).isEnabled = isLoading
        findViewById<ImageButton>(dislike).setImageDrawable(ContextCompat.getDrawable(context, if (!isLoading) R.drawable.ic_thumb_down_solid_disabled else R.drawable.ic_thumb_down_solid))
    }

    override fun hideNextButton() {
        // Sends the shuffle toggle to the service and changes no view itself.
        context.startService(MusicPlayerServiceImpl::class) {
            action = "action_toggle_shuffle"
        }
    }

    override fun showNextButton() {
        // Each call shows a new AdSceneDialog.
        AdSceneDialog(context).show()
    }

    override fun setFavorite(imageId: Boolean) {
        // True shows the filled star and false the empty one.
        if (imageId) {
            findViewById<ImageButton>(playerStar).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_filled))
        } else {
            findViewById<ImageButton>(playerStar).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_empty))
        }
    }

    override fun showErrorMessage() {
        // Both messages are shown as toasts through the context.
        context.toast(R.string.collection_error_message)
    }

    override fun showContent() {
        context.toast(R.string.starred_song_added_message)
    }

    override fun setBlurBitmap(bitmap: Bitmap) {
        // Receives the bitmap from the second art load in onControllerConnected.
        findViewById<ImageView>(blurArt).imageBitmap = bitmap
    }

    /**
     * Fades the lyric panel and blur background in. showLyricsView below fades the same two views
     * out.
     */
    override fun hideLyricsView() {
        findViewById<FrameLayout>(flLyric).fadeIn()
        findViewById<FrameLayout>(flBlurBackground).fadeIn()
    }

    override fun showLyricsView() {
        findViewById<FrameLayout>(flLyric).fadeOut()
        findViewById<FrameLayout>(flBlurBackground).fadeOut()
    }

    /**
     * Shows only the spinner, hiding both the list and the empty-lyrics text until showLyrics or
     * showLyricError replaces it.
     */
    override fun showLyricLoading() {
        findViewById<AVLoadingIndicatorView>(pbLyric).visibility = View.VISIBLE
        findViewById<RecyclerView>(rvLyric).visibility = View.GONE
        findViewById<TextView>(tvEmptyLyric).visibility = View.GONE
    }

    /**
     * Each call installs a fresh layout manager and adapter, so the list starts again from the new
     * lyrics.
     */
    override fun showLyrics(lyric: List<LyricRow>) {
        findViewById<AVLoadingIndicatorView>(pbLyric).hideLoadingIndicator()
        findViewById<RecyclerView>(rvLyric).visibility = View.VISIBLE
        findViewById<TextView>(tvEmptyLyric).visibility = View.GONE

        findViewById<RecyclerView>(rvLyric).setHasFixedSize(true)
        findViewById<RecyclerView>(rvLyric).layoutManager = SlowScrollLinearLayoutManager(context)
        // The adapter reports the index of the highlighted row. For example, row 10 sets
        // lyricPosition to 6, so six rows above it stay visible after the scroll snaps to the top.
        findViewById<RecyclerView>(rvLyric).adapter = LyricAdapter(false) {
            // Keep a few lines above the current lyric in view
            lyricPosition = it - 4
            if (!userScrolling) {
                findViewById<RecyclerView>(rvLyric).smoothScrollToPosition(lyricPosition)
            }
        }
        findViewById<RecyclerView>(rvLyric).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // A drag cancels any pending resume runnable, so the five-second wait always
                // counts from the latest idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true
                    handler.removeCallbacksAndMessages(null)
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Resume following the current lyric a while after the user stops scrolling
                    handler.postDelayed({
                        userScrolling = false
                        findViewById<RecyclerView>(rvLyric).smoothScrollToPosition(lyricPosition)
                    }, 5000)
                }
            }
        })
        (findViewById<RecyclerView>(rvLyric).adapter as LyricAdapter).setLyrics(lyric)
        (findViewById<RecyclerView>(rvLyric).adapter as LyricAdapter).updateHighlight(lastPlaybackPosition)
    }

    override fun showLyricError() {
        // Stops the spinner and shows the empty-lyrics text instead of the list.
        findViewById<AVLoadingIndicatorView>(pbLyric).hideLoadingIndicator()
        findViewById<RecyclerView>(rvLyric).visibility = View.GONE
        findViewById<TextView>(tvEmptyLyric).visibility = View.VISIBLE
    }

    override fun setProgress(position: Long) {
        // Positions are dropped until showLyrics has installed an adapter. After that the adapter
        // is assumed to be a LyricAdapter.
        if (findViewById<RecyclerView>(rvLyric).adapter != null)
            (findViewById<RecyclerView>(rvLyric).adapter as LyricAdapter).updateHighlight(position)
    }

    override fun openDetails() {
        // Opens the queue screen with a false flag passed to the startActivity helper.
        context.startActivity(PlayerQueueActivity::class, false)
    }

    override fun close() {
        // The close route opens the player settings screen.
        context.startActivity(PlayerSettingActivity::class)
    }


}

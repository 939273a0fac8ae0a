/*
 * Shows the media item currently held by the injected media session as a non-cancelable dialog,
 * treating it as a Stakkar. Video items bind to the music player service and give it a Surface
 * from a TextureView, while other items show either a banner image or a large publisher image.
 * onCreate renders the controller's current metadata and playback state through updateDisplay,
 * then registers a callback that re-renders on new Stakkar metadata and reacts to playback state
 * transitions. On a playback error or non-Stakkar metadata, showRefreshButton stops playback,
 * shows the static image and schedules dismissal, and new Stakkar metadata cancels that timer.
 */
package com.galraro.presentation.dialog

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.bindService
import com.galraro.common.util.dpToPx
import com.galraro.common.util.findView
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.isStakkar
import com.galraro.common.util.openUri
import com.galraro.common.util.startService
import com.galraro.data.download.ImageManager
import com.galraro.data.station.model.Stakkar
import com.galraro.presentation.common.BaseSurfaceTextureListener
import com.galraro.presentation.common.MediaServiceConnection
import com.galraro.service.music.MusicPlayerService
import com.galraro.service.music.MusicPlayerServiceImpl
import com.wang.avi.AVLoadingIndicatorView
import javax.inject.Inject
import org.jetbrains.anko.imageBitmap

class StakkarDialog(dialogContext: Context) : PlusDialogBase(dialogContext) {

    companion object {
        /**
         * Delay of 60000 ms, one minute, between showRefreshButton and the automatic dismiss it
         * schedules.
         */
        const val HIDE_DELAY_MILLIS = 60000L
    }

    @Inject lateinit var imageManager: ImageManager
    @Inject lateinit var mediaSession: MediaSessionCompat
    @Inject lateinit var analytics: AnalyticsTracker

    private lateinit var layoutContent: FrameLayout
    private lateinit var bannerImage: ImageView
    private lateinit var publisherName: TextView
    private lateinit var publisherImage: ImageView
    private lateinit var publisherImageLarge: ImageView
    private lateinit var videoProgress: AVLoadingIndicatorView
    private lateinit var refreshButton: ImageButton

    private var playerService: MusicPlayerService? = null
    private var serviceConnection: ServiceConnection? = null
    private var mediaCallback: MediaControllerCompat.Callback? = null
    private var playerSurface: TextureView? = null
    private var surface: Surface? = null

    private lateinit var stakkar: Stakkar
    /**
     * -1 matches no PlaybackStateCompat state, so it differs from whatever state onCreate or the
     * callback records first.
     */
    private var lastPlaybackState = -1
    /**
     * showRefreshButton sets this false and new Stakkar metadata sets it back to true; the close
     * button reads it to decide whether to skip to the next item.
     */
    private var isActive: Boolean = true
    /**
     * Kept so a later showRefreshButton or new metadata can remove the pending dismiss from
     * layoutContent's queue before posting or cancelling.
     */
    private var hideRunnable: Runnable? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.dialog_stakkar)
        // Back presses and outside taps do not close the dialog; only the close button, the
        // auto-hide timer or other callers of dismiss do.
        setCancelable(false)

        (context.applicationContext as TunedApplication)
            .buildInstanceComponent()
            .inject(this)

        refreshButton = findView<ImageButton>(R.id.refreshButton)

        layoutContent = findView<FrameLayout>(R.id.layoutContent)
        // Height is set to dialogWidth, so the content area is as tall as the dialog is wide and
        // the TextureView added later fills that box.
        layoutContent.layoutParams.height = dialogWidth

        bannerImage = findView<ImageView>(R.id.bannerImage)
        bannerImage.setOnClickListener(ActionClickListener2 {
            // Taps do nothing when there is no banner link; otherwise the tap is tracked with the
            // Stakkar id before the link is opened.
            if (!stakkar.bannerUrl.isNullOrEmpty()) {
                analytics.trackStakkarTap(stakkar.id)
                context.openUri(Uri.parse(stakkar.bannerUrl))
            }
        })

        val buttonClose = findView<ImageButton>(R.id.buttonClose)
        buttonClose.setOnClickListener(ActionClickListener2 {
            // Only while active does closing send action_next to the service; after the refresh
            // state has been shown it just dismisses.
            if (isActive) {
                context.startService(MusicPlayerServiceImpl::class) { action = "action_next" }
            }
            dismiss()
        })

        refreshButton.setOnClickListener(ActionClickListener2 {
            // Copied to a local so the null check smart-casts; playerService is a mutable
            // property.
            val service = playerService

            if (service != null) {
                service.setRepeatMode(stakkar.id)
            } else {
                // With no service reference yet, it binds once, applies setRepeatMode on connect,
                // then unbinds and clears the connection so dismiss does not unbind it a second
                // time.
                serviceConnection = object : MediaServiceConnection {
                    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                        playerService = (binder as MusicPlayerService.LocalBinder).getService()
                        playerService!!.setRepeatMode(stakkar.id)
                        context.unbindService(this)
                        serviceConnection = null
                    }
                }

                context.bindService(MusicPlayerServiceImpl::class, serviceConnection!!,
                    Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
            }
        })

        publisherImage = findView<ImageView>(R.id.publisherImage)
        publisherImageLarge = findView<ImageView>(R.id.publisherImageLarge)

        publisherName = findView<TextView>(R.id.publisherName)

        videoProgress = findView<AVLoadingIndicatorView>(R.id.videoProgress)

        // With no controller nothing is rendered and no callback is registered; when one exists,
        // both its playback state and its metadata must be present.
        mediaSession.controller?.run {
            val playbackState = playbackState!!
            val mediaMetadata = metadata!!
            updateDisplay(mediaMetadata, playbackState)
            // Recorded before the callback is registered, so the callback reacts only to states
            // that differ from the one just rendered.
            lastPlaybackState = playbackState.state

            mediaCallback = createMediaCallback()
            mediaSession.controller.registerCallback(mediaCallback!!)
        }
    }

    private fun updateDisplay(
        mediaMetadata: MediaMetadataCompat,
        playbackState: PlaybackStateCompat) {

        // Re-derived on every call; the click listeners and showRefreshButton read this latest
        // value.
        stakkar = Stakkar.fromMediaMetadata(mediaMetadata)

        // Both images are hidden first, so the branches below reveal at most one of them, and a
        // video shows neither.
        bannerImage.visibility = View.GONE
        publisherImageLarge.visibility = View.GONE

        if (stakkar.type == Stakkar.MediaType.VIDEO) {
            // For the first video, while buffering only the progress indicator appears; the
            // callback connects once the state turns to playing or paused.
            if (playerSurface == null) {
                if (playbackState.state != PlaybackStateCompat.STATE_BUFFERING) {
                    // Setup video view and connect to service
                    connectToPlayer()
                } else {
                    videoProgress.visibility = View.VISIBLE
                }
            } else {
                // A view from an earlier video is reused: a new Surface is attached now if its
                // texture exists, or later from the listener.
                if (playerSurface!!.surfaceTexture != null) {
                    // Attach surface to surface texture
                    attachSurface(playerSurface!!.surfaceTexture)
                } else {
                    // Wait for surface texture to become available
                    playerSurface!!.surfaceTextureListener = object : BaseSurfaceTextureListener() {
                        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                            attachSurface(surface)
                        }
                    }
                }

                // View is already setup so make it visible
                playerSurface!!.visibility = View.VISIBLE
            }
        } else {
            playerSurface?.visibility = View.GONE
            // Any other media type uses the banner when a localised banner image exists, and the
            // large publisher image otherwise.
            if (stakkar.bannerImage?.getLocalisedValue(context) != null) {
                publisherImageLarge.visibility = View.GONE
                bannerImage.visibility = View.VISIBLE
            } else {
                bannerImage.visibility = View.GONE
                publisherImageLarge.visibility = View.VISIBLE
            }
        }

        // Dialog width minus a 16dp margin in pixels; for example a 1080 px dialog at density 3
        // gives 1080 − 48 = 1032 px.
        val imageWidth = dialogWidth - context.resources.dpToPx(16)
        val imageUrl = stakkar.bannerImage?.getLocalisedValue(context)

        // The image is loaded even when its view stays hidden, such as for a video.
        if (imageUrl != null) {
            imageManager.with(context).load(imageUrl)
                .resize(imageWidth)
                .into(bannerImage)
        } else {
            imageManager.with(context).load(stakkar.publisherImage)
                .resize(imageWidth)
                .into { publisherImageLarge.imageBitmap = it }
        }

        // Sized to the view's current width, which is 0 before the first layout pass.
        imageManager.with(context).load(stakkar.publisherImage)
            .resize(publisherImage.width)
            .into { publisherImage.imageBitmap = it }

        publisherName.text = stakkar.publisherName
    }

    private fun connectToPlayer() {
        // A new binding is made only when none is pending; if one is pending and the service is
        // already known, the video view is built at once.
        if (serviceConnection == null) {
            serviceConnection = object : MediaServiceConnection {
                override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                    playerService = (binder as MusicPlayerService.LocalBinder).getService()
                    // The service reference outlives the unbind, and clearing the connection lets
                    // dismiss skip unbinding it.
                    createVideoView().also {
                        context.unbindService(this)
                        serviceConnection = null
                    }
                }
            }

            context.bindService(MusicPlayerServiceImpl::class, serviceConnection!!,
                Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
        } else if (playerService != null) {
            createVideoView()
        }
    }

    /**
     * Builds a full-size TextureView inside layoutContent that toggles playback on tap and feeds
     * its surface to the player.
     */
    private fun createVideoView() {
        playerSurface = TextureView(context).also { textureView ->
            textureView.isClickable = true
            textureView.setOnClickListener(ActionClickListener2 {
                mediaSession.controller.playbackState.run {
                    // Paused resumes with action_play; every other state sends action_pause.
                    if (state == PlaybackStateCompat.STATE_PAUSED) {
                        context.startService(MusicPlayerServiceImpl::class) { action = "action_play" }
                    } else {
                        context.startService(MusicPlayerServiceImpl::class) { action = "action_pause" }
                    }
                }
            })

            textureView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)

            // Only after the view is attached and laid out does the texture appear, which is why a
            // listener may be needed below.
            layoutContent.addView(textureView)

            if (textureView.surfaceTexture != null) {
                // Attach surface to media player
                attachSurface(textureView.surfaceTexture)
            } else {
                // Wait for surface for media player
                textureView.surfaceTextureListener =
                        object : BaseSurfaceTextureListener() {
                            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                                attachSurface(surface)
                            }
                        }
            }
        }
    }

    /**
     * The Surface is stored so dismiss and showRefreshButton can release it; with no bound service
     * it is created but never handed over.
     */
    private fun attachSurface(surfaceTexture: SurfaceTexture) {
        surface = Surface(surfaceTexture).also { it ->
            playerService?.setVideoSurface(it)
        }
    }

    override fun dismiss() {
        // Playback is stopped before the surface it draws on is released, and any pending binding
        // is undone before the references are cleared.
        playerService?.stop()
        surface?.release()

        mediaCallback?.run {
            mediaSession.controller.unregisterCallback(this)
        }

        serviceConnection?.run {
            context.unbindService(this)
        }

        playerService = null
        serviceConnection = null

        super.dismiss()
    }

    private fun createMediaCallback() = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            // Only transitions count; lastPlaybackState is updated on every call, repeats
            // included.
            if (state.state != lastPlaybackState) {
                // Playing or paused without a video view means the video arrived late
                if (playerSurface == null
                    && (state.state == PlaybackStateCompat.STATE_PLAYING
                        || state.state == PlaybackStateCompat.STATE_PAUSED)) {
                    // Hides the indicator shown while updateDisplay saw buffering, then builds the
                    // video view that was deferred.
                    videoProgress.visibility = View.GONE
                    connectToPlayer()
                } else if (state.state == PlaybackStateCompat.STATE_ERROR) {
                    // A playback error swaps the video for the static image and the refresh
                    // button.
                    showRefreshButton()
                }
            }

            lastPlaybackState = state.state
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // Null or non-Stakkar metadata falls to the refresh path; a Stakkar item hides the
            // button, re-renders, cancels the auto-hide and marks the dialog active.
            if (metadata?.isStakkar() == true) {
                refreshButton.visibility = View.GONE

                val playbackState = mediaSession.controller.playbackState
                updateDisplay(metadata, playbackState)

                layoutContent.removeCallbacks(hideRunnable)
                isActive = true
            } else {
                showRefreshButton()
            }
        }
    }

    private fun showRefreshButton() {
        // The TextureView is hidden, not removed, so the next video item reuses it and attaches a
        // fresh Surface.
        playerService?.stop()
        surface?.release()

        playerSurface?.visibility = View.GONE
        refreshButton.visibility = View.VISIBLE

        if (stakkar.bannerImage?.getLocalisedValue(context) != null) {
            publisherImageLarge.visibility = View.GONE
            bannerImage.visibility = View.VISIBLE
        } else {
            bannerImage.visibility = View.GONE
            publisherImageLarge.visibility = View.VISIBLE
        }

        // The earlier timer is removed before posting, so repeated errors restart the full minute
        // rather than stacking dismissals.
        layoutContent.removeCallbacks(hideRunnable)
        hideRunnable = Runnable {
            dismiss()
        }

        layoutContent.postDelayed(hideRunnable, HIDE_DELAY_MILLIS)

        // After this, the close button dismisses without sending action_next.
        isActive = false
    }
}

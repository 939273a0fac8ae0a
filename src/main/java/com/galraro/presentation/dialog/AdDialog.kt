/*
 * Shows a non-cancelable ad dialog built from the current media session's metadata. The art URI is
 * loaded into the banner, and the click URI is opened when the banner is tapped. A controller
 * callback waits for the next metadata change, then makes the close button visible and unregisters
 * itself. Injection in onCreate has to run before the session, image manager or tracker are
 * touched. An impression is tracked on every onCreate, even when the session has no controller.
 */
package com.galraro.presentation.dialog

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.findView
import com.galraro.common.util.getArtUri
import com.galraro.common.util.getClickUri
import com.galraro.common.util.openUri
import com.galraro.data.download.ImageManager
import com.wang.avi.AVLoadingIndicatorView
import org.jetbrains.anko.imageResource
import javax.inject.Inject

class AdDialog(dialogContext: Context) : BaseDialog(dialogContext) {

    @Inject
    lateinit var mediaSession: MediaSessionCompat
    private lateinit var closeButton: ImageButton
    @Inject
    lateinit var imageManager: ImageManager
    @Inject
    lateinit var analytics: AnalyticsTracker

    private var mediaCallback: MediaControllerCompat.Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad)
        // Back presses and outside touches cannot close the dialog, so the close button is the
        // only way out.
        setCancelable(false)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        closeButton = findView<ImageButton>(R.id.buttonClose)
        val onCloseClick: (View) -> Unit = { dismiss() }
        closeButton.setOnClickListener(onCloseClick)

        // Without a controller, no banner, click handler or callback is set up, and the close
        // button never changes visibility. A controller whose metadata is null throws here.
        mediaSession.controller
            ?.let { mediaController ->
                val mediaMetadata = mediaController.metadata!!

                val progressView = findView<AVLoadingIndicatorView>(R.id.adProgress)
                val bannerImageView = findView<ImageView>(R.id.bannerImage)

                // With an art URI, the progress indicator stays visible until the bitmap arrives.
                // Without one, it is hidden at once and a placeholder is shown.
                if (mediaMetadata.getArtUri() != null) {
                    imageManager.with(context)
                        .load(mediaMetadata.getArtUri()!!)
                        .into { bitmap ->
                            bannerImageView.setImageBitmap(bitmap)
                            progressView.visibility = View.GONE
                        }
                } else {
                    progressView.visibility = View.GONE
                    bannerImageView.imageResource = R.drawable.placeholder_ad
                }

                // A tap is ignored, and not tracked, when the metadata has no click URI.
                val onBannerClick: (View) -> Unit = {
                    mediaMetadata.getClickUri()?.let { clickUrl ->
                        analytics.trackAdTap()
                        val uri = Uri.parse(clickUrl)
                        context.openUri(uri)
                    }
                }
                bannerImageView.setOnClickListener(onBannerClick)

                // The callback is kept in a field so that both dismiss and the callback itself can
                // unregister it.
                mediaCallback = createMediaCallback()
                val mediaController = mediaSession.controller
                mediaController.registerCallback(mediaCallback!!)
            }

        analytics.trackAdImpression()
    }

    override fun dismiss() {
        // Stops the session from calling into a closed dialog. If the callback has already
        // unregistered itself, this repeats the unregister call.
        mediaCallback?.let { mediaSession.controller.unregisterCallback(it) }
        super.dismiss()
    }

    // Shows the close button once the ad's metadata changes, then stops listening
    private fun createMediaCallback() =
        object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            }

            // The first metadata change after the dialog opens reveals the close button.
            // Unregistering right away makes this a one-shot reaction.
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                mediaCallback?.let { mediaSession.controller.unregisterCallback(it) }
                closeButton.visibility = View.VISIBLE
            }
        }
}

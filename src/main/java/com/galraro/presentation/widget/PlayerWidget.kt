/*
 * Home-screen widget provider that mirrors the app's media session into RemoteViews: the title and
 * subtitle come from the metadata, the like button from the user rating, and the skip and play
 * buttons from the playback state. requestUpdate broadcasts an update for every installed
 * instance, and onUpdate looks up the session controller and hands it to updateWidgets.
 * updateWidgets binds each widget and pushes the result to AppWidgetManager. Instance fields
 * remember the ids seen on the previous run plus the last bound metadata key and rating, and
 * widgets not seen before go through a path that binds only what differs from those.
 */
package com.galraro.presentation.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.actionPendingIntent
import com.galraro.common.util.getArtist
import com.galraro.common.util.getDisplayTitle
import com.galraro.common.util.openAppPendingIntent

class PlayerWidget : AppWidgetProvider() {

    /**
     * Ids from the previous updateWidgets run; an id installed now but absent here counts as new.
     */
    private var widgetIds = emptyList<Int>()
    private var lastMetadataKey = ""
    private var lastRating: RatingCompat? = null
    /**
     * Compared with the state's actions mask before controls are rebound for new widgets; -1 is
     * its starting value.
     */
    private var lastActions: Long = -1

    companion object {
        /**
         * Sends an explicit APPWIDGET_UPDATE broadcast to this provider listing every installed
         * id, which AppWidgetProvider routes to onUpdate.
         */
        fun requestUpdate(context: Context) {
            context.sendBroadcast(Intent(context, PlayerWidget::class.java)
                    .apply {
                        action = "android.appwidget.action.APPWIDGET_UPDATE"
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, PlayerWidget::class.java)))
                    })
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val controller = (context.applicationContext as TunedApplication)
                .applicationComponent
                .getMediaSession()
                .controller

        // Without a controller no widget is touched.
        controller?.let { updateWidgets(context, it) }
    }

    private fun updateWidgets(context: Context, mediaController: MediaControllerCompat) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Ignores the ids passed to onUpdate and asks AppWidgetManager for the current ones.
        val installed = appWidgetManager.getAppWidgetIds(ComponentName(context, PlayerWidget::class.java)).toList()
        // List concatenation, not a set union: an id that is both installed and remembered appears
        // twice and is updated twice.
        val existing = installed + widgetIds
        // Installed ids missing from the previous run, e.g. installed [3, 5] with widgetIds [3]
        // gives [5]; on the first run every installed id is new.
        val new = installed - widgetIds

        existing.forEach {
            val views = RemoteViews(context.packageName, R.layout.widget_player)
            views.setOnClickPendingIntent(R.id.widgetPlayerContainer, openAppPendingIntent(context))

            // Placeholder state when there is no metadata or the session reports stopped or error;
            // a null playback state alone does not trigger it.
            if (mediaController.metadata == null ||
                    (mediaController.playbackState != null &&
                    (mediaController.playbackState.state == PlaybackStateCompat.STATE_STOPPED ||
                    mediaController.playbackState.state == PlaybackStateCompat.STATE_ERROR))) {
                views.setTextViewText(R.id.widgetTitle, context.getString(R.string.app_name))
                views.setTextViewText(R.id.widgetSubtitle, context.getString(R.string.widget_description))
                views.setImageViewResource(R.id.likeButton, R.drawable.ic_thumb_up_solid_disabled)
                // The controls block below runs afterwards and rebinds the play button whenever a
                // playback state exists.
                views.setOnClickPendingIntent(R.id.playButton, null)
            } else {
                bindMetadata(views, mediaController)
                bindLikeButton(mediaController.metadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING), views, context)
            }

            // Without a playback state both transport buttons show disabled icons and lose their
            // click intents.
            if (mediaController.playbackState == null) {
                views.setImageViewResource(R.id.skipButton, R.drawable.ic_skip_next_disabled)
                views.setOnClickPendingIntent(R.id.skipButton, null)
                views.setImageViewResource(R.id.playButton, R.drawable.ic_play_disabled)
                views.setOnClickPendingIntent(R.id.playButton, null)
            } else {
                bindControls(context, views, mediaController)
            }

            appWidgetManager.updateAppWidget(it, views)
        }

        new.forEach {
            // Each widget gets fresh views, so the cached key and rating are cleared to bind them all.
            lastMetadataKey = ""
            lastRating = null
            val views = RemoteViews(context.packageName, R.layout.widget_player)
            views.setOnClickPendingIntent(R.id.widgetPlayerContainer, openAppPendingIntent(context))

            if (mediaController.metadata == null) {
                views.setTextViewText(R.id.widgetTitle, context.getString(R.string.app_name))
                views.setTextViewText(R.id.widgetSubtitle, context.getString(R.string.widget_description))
            } else if (mediaController.playbackState != null &&
                    (mediaController.playbackState.state == PlaybackStateCompat.STATE_STOPPED ||
                    mediaController.playbackState.state == PlaybackStateCompat.STATE_ERROR)) {
                views.setTextViewText(R.id.widgetTitle, context.getString(R.string.app_name))
                views.setTextViewText(R.id.widgetSubtitle, context.getString(R.string.widget_description))
            } else {
                // Title, artist and queue title joined with '|'; a change to any of them
                // rebinds the text and resets the like button.
                val metadataKey = "${getDisplayTitle(mediaController.metadata)}|${getArtist(mediaController.metadata)}|${mediaController.queueTitle}"
                // The key was just cleared and a built key always contains '|', so this branch
                // runs for every new widget.
                if (metadataKey != lastMetadataKey) {
                    bindMetadata(views, mediaController)
                    lastMetadataKey = metadataKey

                    bindLikeButton(null, views, context)
                    lastRating = null
                }

                val newLastRating = mediaController.metadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING)
                // lastRating was reset to null above, so only a non-null rating rebinds here; a
                // null rating keeps the unliked button bound by the key change.
                if (newLastRating != lastRating) {
                    bindLikeButton(newLastRating, views, context)
                }
            }

            if (mediaController.playbackState == null) {
                views.setImageViewResource(R.id.skipButton, R.drawable.ic_skip_next_disabled)
                views.setOnClickPendingIntent(R.id.skipButton, null)
                views.setImageViewResource(R.id.playButton, R.drawable.ic_play_disabled)
                views.setOnClickPendingIntent(R.id.playButton, null)
            } else if (mediaController.playbackState.actions != lastActions) {
                bindControls(context, views, mediaController)
            }

            appWidgetManager.updateAppWidget(it, views)
        }

        // Remembered for the next run, so these ids are no longer treated as new.
        widgetIds = installed
    }

    private fun bindLikeButton(rating: RatingCompat?, views: RemoteViews, context: Context) {
        // Only a rated thumb-up counts as liked; the click then removes the rating instead of
        // adding a like.
        if (rating != null && rating.isRated && rating.isThumbUp) {
            views.setImageViewResource(R.id.likeButton, R.drawable.ic_thumb_up_solid_highlighted)
            views.setOnClickPendingIntent(R.id.likeButton, actionPendingIntent(context, "action_remove_rating"))
        } else {
            views.setImageViewResource(R.id.likeButton, R.drawable.ic_thumb_up_solid)
            views.setOnClickPendingIntent(R.id.likeButton, actionPendingIntent(context, "action_like"))
        }
    }

    private fun bindControls(context: Context, views: RemoteViews, mediaController: MediaControllerCompat) {
        // The infix and binds tighter than >, so this is true exactly when the skip-to-next bit is
        // set in the actions mask.
        if (mediaController.playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT > 0) {
            views.setImageViewResource(R.id.skipButton, R.drawable.ic_skip_next)
            views.setOnClickPendingIntent(R.id.skipButton, actionPendingIntent(context, "action_next"))
        } else {
            views.setImageViewResource(R.id.skipButton, R.drawable.ic_skip_next_disabled)
            views.setOnClickPendingIntent(R.id.skipButton, null)
        }

        // Other states, such as none or connecting, leave the play button as set earlier in this
        // RemoteViews or as the layout defines it.
        when (mediaController.playbackState.state) {
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_BUFFERING -> {
                views.setImageViewResource(R.id.playButton, R.drawable.ic_pause)
                views.setOnClickPendingIntent(R.id.playButton, actionPendingIntent(context, "action_pause"))
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                views.setImageViewResource(R.id.playButton, R.drawable.ic_play)
                views.setOnClickPendingIntent(R.id.playButton, actionPendingIntent(context, "action_play"))
            }
            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_ERROR -> {
                views.setImageViewResource(R.id.playButton, R.drawable.ic_play_disabled)
                views.setOnClickPendingIntent(R.id.playButton, null)
            }
        }
    }

    private fun bindMetadata(views: RemoteViews, mediaController: MediaControllerCompat) {
        views.setTextViewText(R.id.widgetTitle, getDisplayTitle(mediaController.metadata))
        // Gives artist, then " - " and the queue title when both exist, e.g. Artist and Mix give
        // "Artist - Mix"; with no artist the subtitle is empty even if there is a queue title.
        var artist = getArtist(mediaController.metadata)
        if (artist != null) {
            if (mediaController.queueTitle != null) artist += " - ${mediaController.queueTitle}"
        } else artist = ""
        views.setTextViewText(R.id.widgetSubtitle, artist)
    }
}

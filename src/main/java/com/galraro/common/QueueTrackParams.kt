/*
 * Copies eight track and queue strings unchanged into a Bundle, each under its own capitalized key
 * such as "TrackName", "TrackID" or "QueueName". Putting the same key again replaces its earlier
 * value, and other entries stay.
 */
package com.galraro.common

import android.os.Bundle

internal class QueueTrackParams(private val trackName: String,
                                 private val trackId: String,
                                 private val artistName: String,
                                 private val quality: String,
                                 private val connection: String,
                                 private val logType: String,
                                 private val queueType: String,
                                 private val queueName: String) : (Bundle) -> Unit {
    /**
     * All eight keys differ, so the order of these puts does not change the resulting Bundle.
     */
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("TrackName", trackName)
        putString("TrackID", trackId)
        putString("ArtistName", artistName)
        putString("Quality", quality)
        putString("Connection", connection)
        putString("LogType", logType)
        putString("QueueType", queueType)
        putString("QueueName", queueName)
    }

}

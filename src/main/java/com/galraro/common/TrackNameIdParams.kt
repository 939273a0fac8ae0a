/*
 * Stores the track name and track id strings, as given, under the Bundle keys "TrackName" and
 * "TrackId".
 */
package com.galraro.common

import android.os.Bundle

internal class TrackNameIdParams(private val trackName: String,
                                  private val trackId: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("TrackName", trackName)
        putString("TrackId", trackId)
    }

}

/*
 * Writes the track name and track id into a Bundle, unchanged, under the keys "TrackName" and
 * "TrackId".
 */
package com.galraro.common

import android.os.Bundle

internal class TrackIdParams(private val trackName: String,
                              private val trackId: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("TrackName", trackName)
        putString("TrackId", trackId)
    }

}

/*
 * Orders tracks by ascending trackNumber through compareValues, which also accepts null values.
 */
package com.galraro.adapter

import com.galraro.data.track.model.Track

internal class TrackNumberComparator : Comparator<Track> {
    override fun compare(o1: Track, o2: Track): Int {
        return compareValues(o1.trackNumber, o2.trackNumber)
    }
}

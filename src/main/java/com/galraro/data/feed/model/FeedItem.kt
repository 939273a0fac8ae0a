package com.galraro.data.feed.model

import java.util.Date

/**
 * One entry of an activity feed: who (source) did what (action) to what (target), and when.
 */
data class FeedItem(
    val source: Source,
    val date: Date,
    val action: String,
    val target: Target,
    val message: String?
) {
    /** type is a TargetType value, e.g. "user" or "artist". */
    data class Source(val id: String, val type: String, val displayName: String, val image: String?)

    /**
     * Unlike Source, the target's type is parsed into an enum.
     */
    data class Target(val id: String, val displayName: String, val type: TargetType, val image: String?) {

        enum class TargetType(val value: String) {
            PROFILE("user"),
            STATION("station"),
            ARTIST("artist"),
            ALBUM("album"),
            PLAYLIST("playlist"),
            STAKKAR("stakkar");

            companion object {
                /**
                 * Matching ignores case. A value with no match throws NoSuchElementException.
                 */
                fun fromValue(value: String): TargetType = values().first { it.value.equals(value, true) }
            }
        }
    }
}

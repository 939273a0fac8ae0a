package com.galraro.data.track.model

/**
 * One lyric line; startTime is in milliseconds.
 */
data class LyricRow(val type: LyricContentType, val startTime: Long, val content: String)

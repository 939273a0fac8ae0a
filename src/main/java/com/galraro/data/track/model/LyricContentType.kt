package com.galraro.data.track.model

/**
 * Kind of a lyric line; value is the LRC tag name of the metadata kinds.
 */
enum class LyricContentType(val value: String) {
    /**
     * LYRIC and EMPTY both carry an empty tag, so value cannot tell them apart.
     */
    LYRIC(""),
    EMPTY(""),
    ARTIST("ar"),
    ALBUM("al"),
    TITLE("ti")
}

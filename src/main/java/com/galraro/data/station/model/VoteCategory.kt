package com.galraro.data.station.model

/**
 * The server's name for what a vote is on; tracks are the only category.
 */
enum class VoteCategory(val type: String) {
    TRACK("Track")
}

package com.galraro.data.station.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a vote.
 */
data class StationVote(@SerializedName("Vote") val vote: Vote)

package com.galraro.data.station.model

/**
 * What a station plays around a track: stakkars and ads.
 */
data class TrackExtras(val stakkars: List<Stakkar>, val ads: List<Stakkar>)

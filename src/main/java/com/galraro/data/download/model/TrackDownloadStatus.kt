package com.galraro.data.download.model

/**
 * The states a TrackDownloadProgress can report for one track.
 */
enum class TrackDownloadStatus {
    DOWNLOADING,
    FINISHED,
    CANCELLED
}

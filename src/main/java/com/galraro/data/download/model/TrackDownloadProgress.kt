package com.galraro.data.download.model

/**
 * How far the download of one track has come, in bytes.
 */
data class TrackDownloadProgress(
    val trackId: Int,
    val bytesRead: Long,
    val contentLength: Long,
    val status: TrackDownloadStatus
)

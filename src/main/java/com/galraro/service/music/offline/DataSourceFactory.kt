/*
 * Declares how a media asset is turned into an ExoPlayer data source.
 */
package com.galraro.service.music.offline

import com.google.android.exoplayer2.upstream.DataSource
import com.galraro.data.stream.model.MediaAsset

interface DataSourceFactory {
    fun createDataSource(mediaAsset: MediaAsset): DataSource
}

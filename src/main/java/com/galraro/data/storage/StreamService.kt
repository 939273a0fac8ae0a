/*
 * Declares media asset lookups, playback state reporting and raw stream fetching, each returning a
 * Single.
 */
package com.galraro.data.storage

import com.galraro.data.station.model.request.OfflinePlaybackState
import com.galraro.data.station.model.request.PlaybackState
import com.galraro.data.stream.model.MediaAsset

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response

interface StreamService {

    fun getMediaAsset(id: Int): Single<MediaAsset>

    fun getMediaAssetForTrack(assetId: Int, trackId: Int, force: String): Single<MediaAsset>

    fun sendPlaybackState(id: Int, state: PlaybackState): Single<Any>

    fun sendOfflineStates(id: Int, state: List<OfflinePlaybackState>): Single<Any>

    /**
     * Emits a Retrofit Response around an OkHttp ResponseBody, so the caller reads the status and
     * the body and must close the body.
     */
    fun getStreamResponse(url: String): Single<Response<ResponseBody>>

    fun reportOfflineStates(id: Int, stations: List<Int>): Single<Any>

}

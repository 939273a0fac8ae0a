package com.galraro.data.storage

import com.galraro.data.station.model.request.OfflinePlaybackState
import com.galraro.data.station.model.request.PlaybackState
import com.galraro.data.stream.model.MediaAsset

import io.reactivex.w

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Streaming and playback reporting calls.
 */
interface StreamService {

    fun getMediaAsset(id: Int): w<MediaAsset>

    fun getMediaAssetForTrack(assetId: Int, trackId: Int, force: String): w<MediaAsset>

    fun sendPlaybackState(id: Int, state: PlaybackState): w<Any>

    fun sendOfflineStates(id: Int, state: List<OfflinePlaybackState>): w<Any>

    /**
     * Returns the raw retrofit Response with an okhttp ResponseBody, leaving the body to the
     * caller to read.
     */
    fun getStreamResponse(url: String): w<Response<ResponseBody>>

    fun reportOfflineStates(id: Int, stations: List<Int>): w<Any>

}

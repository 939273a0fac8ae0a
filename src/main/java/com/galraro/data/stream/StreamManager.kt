package com.galraro.data.stream

import com.galraro.data.station.model.request.OfflinePlaybackState
import com.galraro.data.station.model.request.PlaybackState
import com.galraro.data.storage.StreamService
import com.galraro.data.stream.model.MediaAsset
import com.galraro.data.stream.model.PlayToken

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * This class provides a simple interface to the streaming service.
 *
 * @param retrofit The [Retrofit] instance to be used when making requests
 */
class StreamManager(retrofit: Retrofit) : StreamService {
   /**
    * The API proxy is created once per manager and shares the given Retrofit instance's client and
    * converters.
    */
   private val api = retrofit.create(StreamApi::class.java)

   /**
    * The response body is the stream location itself; it becomes the asset's location, while
    * cachePath stays null.
    */
   override fun getMediaAssetForTrack(deviceId: Int,
                                      trackId: Int,
                                      sessionId: String): Single<MediaAsset> {
      // The session ID travels twice: as the "session_id" header on the stream request, and inside
      // the returned asset so later requests for this asset can reuse it.
      return api.streamLocation(sessionId, deviceId, trackId)
         .map { MediaAsset(trackId, it, sessionId = sessionId) }
   }

   /**
    * Stakkar streams need no device or session, so the asset carries only the ID and the location
    * returned by the server.
    */
   override fun getMediaAsset(stakkarId: Int): Single<MediaAsset> {
      return api.stakkarStreamLocation(stakkarId)
         .map { MediaAsset(stakkarId, it) }
   }

   override fun sendPlaybackState(deviceId: Int, playbackState: PlaybackState): Single<Any> {
      return api.logPlay(deviceId, playbackState)
   }

   /**
    * Sends all queued offline states in one request body; an empty list is still posted.
    */
   override fun sendOfflineStates(deviceId: Int, offlinePlaybackStates: List<OfflinePlaybackState>): Single<Any> {
      return api.logOfflinePlay(deviceId, offlinePlaybackStates)
   }

   /**
    * Only track IDs are sent here, as the body of the download report for this device.
    */
   override fun reportOfflineStates(deviceId: Int, trackIds: List<Int>): Single<Any> {
      return api.logDownload(deviceId, trackIds)
   }

   override fun getStreamResponse(sampleUrl: String) = api.downloadSample(sampleUrl)

   private interface StreamApi {
      /**
       * Gets a token for the specified asset stream.
       * @param deviceId The ID of the device this will be used for
       * @param assetId The ID of the asset to be played
       */
      @POST("plays/{deviceId}/{id}/token")
      fun playToken(@Path("deviceId") deviceId: Int,
                    @Path("id") assetId: Int): Single<PlayToken>

      /**
       * Gets a stream for the specified stakkar.
       * @param id The ID of the stakkar for this stream
       */
      @GET("stakkars/{id}/streamlocation")
      fun stakkarStreamLocation(@Path("id") id: Int): Single<String>

      /**
       * Gets a stream for the specified track.
       * @param deviceId The ID of the device this will be used for
       * @param trackId The ID of the track to be streamed
       */
      @POST("plays/{deviceId}/{id}/stream")
      fun streamLocation(@Header("session_id") session_id: String,
                         @Path("deviceId") deviceId: Int,
                         @Path("id") trackId: Int): Single<String>

      @POST("plays/{deviceId}")
      fun logPlay(@Path("deviceId") deviceId: Int, @Body playbackState: PlaybackState): Single<Any>

      @POST("plays/{deviceId}/offline")
      fun logOfflinePlay(@Path("deviceId") deviceId: Int, @Body offlinePlaybackStates: List<OfflinePlaybackState>): Single<Any>

      @POST("plays/{deviceId}/download")
      fun logDownload(@Path("deviceId") deviceId: Int, @Body contentIds: List<Int>): Single<Any>

      /**
       * This will send a request for a resource at the given URL
       * @param url The actual URL for the request
       */
      @GET
      fun downloadSample(@Url url: String): Single<Response<ResponseBody>>
   }
}

package com.galraro.data.track

import com.galraro.data.storage.LyricsService
import com.galraro.data.track.model.Track
import com.galraro.data.track.model.response.RawLyricString
import com.galraro.data.track.model.response.TrackContext
import com.galraro.data.util.PagedResponse

import io.reactivex.Single

import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * This class encapsulates track functionality, including yielding a track for the specified id, checking if it is liked
 *
 * @param servicesRetrofit Services instance of [Retrofit]
 * @param metadataRetrofit Metadata instance of [Retrofit]
 *
 * @property metadataApi [TrackMetadataApi] instance to be used when making metadata requests
 * @property serviceApi [TrackServiceApi] instance to be used when making service requests
 */
class TrackManager(servicesRetrofit: Retrofit, metadataRetrofit: Retrofit) : LyricsService {

   /**
    * Track data and lyrics come from the metadata service, while likes and the favourites
    * collection use the services instance. The two Retrofit instances must not be swapped.
    */
   private val metadataApi = metadataRetrofit.create(TrackMetadataApi::class.java)
   private val serviceApi = servicesRetrofit.create(TrackServiceApi::class.java)

   /**
    * This returns the raw lyric payload from the metadata service, without parsing it.
    */
   override fun getLyrics(trackId: Int): Single<RawLyricString> =
      metadataApi.getLyrics(trackId)

   /**
    * Get the track for the specified id
    * @param trackId The id of the track
    */
   override fun getTrack(trackId: Int) = metadataApi.get(trackId)

   /**
    * Checks if the provided track id has been 'liked' by the user
    * @param trackId The id of the track to be checked
    */
   override fun isLiked(trackId: Int) =
      serviceApi.userContext(trackId).map { context -> context.isFavourited }

   /**
    * Unlike the track for the the provided id
    * @param trackId The id of the track to be unliked
    */
   override fun unlikeTrack(trackId: Int) = serviceApi.unfavourite(trackId)

   /**
    * Like the track for the the provided id
    * @param trackId The id of the track to be liked
    */
   override fun likeTrack(trackId: Int) = serviceApi.favourite(trackId)

   /**
    * offset is a page index, turned into a 1-based item position. For example, offset 2 with
    * length 20 requests items from 41, count 20. Offset 0 starts at 1.
    */
   override fun getTracks(offset: Int, length: Int) =
      serviceApi.favourited(offset * length + 1, length).map { response -> response.items }

   /**
    * This is where we specify the internal API of [TrackManager]
    */
   private interface TrackMetadataApi {
      /**
       * Gets the track for the provided id
       *
       * @param id The id of the track
       */
      @GET("tracks/{id}")
      fun get(@Path("id") id: Int): Single<Track>

      /**
       * Gets multiple tracks for the provided ids
       *
       * @param ids The ids of the tracks
       */
      @POST("tracks/get")
      fun getMultiple(@Body ids: List<Int>): Single<List<Track>>

      /**
       * This path uses "songs", not "tracks", but takes the same track ID.
       */
      @GET("songs/{id}/lyrics")
      fun getLyrics(@Path("id") id: Int): Single<RawLyricString>
   }

   /**
    * This is where we specify the internal API of [TrackManager]
    */
   private interface TrackServiceApi {
      /**
       * Checks if the provided track has been marked as favourite
       *
       * @param id The id of the track to be checked
       */
      @GET("tracks/{id}/context")
      fun userContext(@Path("id") id: Int): Single<TrackContext>

      /**
       * this method allows you to add a track to the favourite tracks collection.
       *
       * @param id The id of the track
       */
      @PUT("collection/tracks/{id}")
      fun favourite(@Path("id") id: Int): Single<Any>

      /**
       * this method allows you to remove a track from the favourite tracks collection.
       *
       * @param id The id of the track
       */
      @DELETE("collection/tracks/{id}")
      fun unfavourite(@Path("id") id: Int): Single<Any>

      /**
       * offset is an item position, not a page number; callers go through getTracks to convert a
       * page index.
       */
      @GET("collection/tracks")
      fun favourited(@Query("offset") offset: Int,
                     @Query("count") count: Int): Single<PagedResponse<Track>>
   }
}

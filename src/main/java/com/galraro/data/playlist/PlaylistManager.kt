/*
 * Implements the playlist service over two Retrofit backends and a local library store. A single
 * playlist lookup tries the store first and falls back to the services API. The tag, trending and
 * followed list queries always fetch remotely. They save the whole page to the store, then emit
 * the fetched list rather than the save result. Follow state, track edits, metadata edits and
 * cover uploads go straight to the services API and are not cached locally. Every method returns
 * an RxJava Single.
 */
package com.galraro.data.playlist

import com.galraro.data.playlist.model.Playlist
import com.galraro.data.playlist.model.request.PlaylistInfo
import com.galraro.data.playlist.model.response.PlaylistContext
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.PlaylistService
import com.galraro.data.track.model.Track
import com.galraro.data.util.LocalisedString
import com.galraro.data.util.PagedResponse
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The two Retrofit instances are only used to build the API proxies below. The store is read by
 * get and written by get and the list queries.
 */
class PlaylistManager(servicesRetrofit: Retrofit, 
                      metadataRetrofit: Retrofit,
                      val realmRepository: LibraryStore) 
    : PlaylistService {

    /**
     * Handles single-playlist fetches, follow state, the followed list and every edit call.
     */
    private val playlistServiceApi = servicesRetrofit.create(PlaylistServicesApi::class.java)
    /**
     * Used here only for tag search and trending lists.
     */
    private val playlistMetadataApi = metadataRetrofit.create(PlaylistMetadataApi::class.java)


    /**
     * With refresh false, the store is read first, and any error there, including a missing
     * playlist, falls through to the network. The network copy is saved and then emitted itself. A
     * failed save therefore fails the call, and a failed fetch is not retried.
     */
    override fun get(playlistId: Int, refresh: Boolean): Single<Playlist> {
        // A forced refresh or a failed local lookup fetches from the service and stores the result
        return Single.just(refresh)
                .flatMap {
                    if (it) {
                        // Throwing inside flatMap becomes an error signal, which onErrorResumeNext
                        // below catches to take the remote path.
                        throw IllegalStateException("Refresh Required")
                    } else {
                        realmRepository.getPlaylist(playlistId)
                    }
                }
                .onErrorResumeNext({
                    playlistServiceApi.playlist(playlistId)
                            .flatMap {
                                // The save must finish before the fetched playlist is emitted;
                                // ReturnPlaylistSingle ignores what the save returns.
                                realmRepository.savePlaylist(it)
                                        .flatMap(ReturnPlaylistSingle(it))
                            }
                })
    }

    /**
     * Paths are relative to the services Retrofit base URL. Calls typed Single<Any> give callers
     * no typed response body.
     */
    interface PlaylistServicesApi {
        @GET("collection/playlists")
        fun favourited(@Query("offset") offset : Int,
                       @Query("count") count : Int) : Single<PagedResponse<Playlist>>

        @GET("playlists/{id}")
        fun playlist(@Path("id") playlistId : Int) : Single<Playlist>

        @GET("playlists/{id}/context")
        fun userContext(@Path("id") playlistId : Int) : Single<PlaylistContext>

        @PUT("collection/playlists/{id}")
        fun favourite(@Path("id") playlistId: Int) : Single<Any>

        @DELETE("collection/playlists/{id}")
        fun unfavourite(@Path("id") playlistId: Int) : Single<Any>

        @POST("playlists")
        fun createPlaylist(@Body playlistInfo : PlaylistInfo): Single<Playlist>

        @PATCH("playlists/{id}")
        fun editPlaylist(@Path("id") playlistId: Int, @Body playlistInfo : PlaylistInfo): Single<Playlist>

        @GET("playlists/{id}/tracks")
        fun getTracks(@Path("id") playlistId: Int): Single<List<Track>>
        
        @POST("playlists/{id}/tracks")
        fun addTracks(@Path("id") playlistId: Int, @Body trackIds: List<Int>) : Single<Playlist>

        @HTTP(method = "DELETE", path = "playlists/{id}/tracks", hasBody = true)
        fun removeTrack(@Path("id") playlistId: Int, @Body trackIds: List<Int>) : Single<Any>

        @PATCH("playlists/{id}/tracks")
        fun moveTrack(@Path("id") playlistId: Int,
                      @Query("playlistTrackId") playlistTrackId : Int,
                      @Query("toPosition") toPosition : Int)
                : Single<Any>

        @DELETE("playlists/{id}")
        fun deletePlaylist(@Path("id") playlistId: Int) : Single<Any>

        /**
         * Multipart PUT whose single part is built in uploadCover below.
         */
        @Multipart
        @PUT("playlists/{id}/image/cover")
        fun uploadCover(@Path("id") playlistId: Int, 
                        @Query("language") language: String, 
                        @Part data: MultipartBody.Part)
                : Single<LocalisedString>
    }

    /**
     * Catalogue endpoints; this playlist() lookup is not used here, get reads from the
     * services API.
     */
    private interface PlaylistMetadataApi {
        @GET("tags/playlists")
        fun byTag(@Query("tag") tag : String,
                  @Query("offset") offset : Int,
                  @Query("count") count : Int) : Single<PagedResponse<Playlist>>

        @GET("playlists/{id}")
        fun playlist(@Path("id") playlistId : Int) : Single<Playlist>

        @GET("playlists/trending")
        fun trendingPlaylists(@Query("offset") offset : Int,
                              @Query("count") count : Int) : Single<PagedResponse<Playlist>>

    }

    /**
     * Fetches one tag page, stores every playlist in it, then emits that same page. An empty page
     * still goes through savePlaylists.
     */
    override fun searchPlaylists(tag: String, offset: Int, count: Int): Single<List<Playlist>> {
        return playlistMetadataApi.byTag(tag, offset, count)
                .map { PlaylistsExtractor.extractPlaylists(it) }
                .flatMap { realmRepository.savePlaylists(it).map(ReturnPlaylistsFunction(it)) }
    }


    /**
     * page and pageSize go straight through as the offset and count query values, unlike
     * getFollowedPlaylists, which converts page into an offset.
     */
    override fun getPlaylists(page : Int, pageSize : Int) : Single<List<Playlist>> {
        return playlistMetadataApi.trendingPlaylists(page, pageSize)
                .map { TrendingPlaylistsExtractor.extractPlaylists(it) }
                .flatMap { realmRepository.savePlaylists(it).map(ReturnTrendingPlaylistsFunction(it)) }
    }

    /**
     * Track listings are read remotely each time and never stored.
     */
    override fun getPlaylistTracks(playlistId: Int): Single<List<Track>> {
        return playlistServiceApi.getTracks(playlistId)
    }

    override fun isPlaylistFollowed(playlistId: Int): Single<Boolean> {
        return playlistServiceApi.userContext(playlistId)
                .map { FavouritedMapper.isFavourited(it) }
    }

    override fun unfollowPlaylist(playlistId: Int): Single<Any> {
        return playlistServiceApi.unfavourite(playlistId)
    }

    override fun followPlaylist(playlistId: Int): Single<Any> {
        return playlistServiceApi.favourite(playlistId)
    }

    override fun getFollowedPlaylists(page: Int, pageSize: Int) : Single<List<Playlist>> {
        // The offset is page * pageSize + 1, so with a size of 20, page 0 asks for offset 1 and
        // page 2 asks for offset 41.
        return playlistServiceApi.favourited((page * pageSize) + 1, pageSize)
                .map { FavouritedPlaylistsExtractor.extractPlaylists(it) }
                .flatMap { realmRepository.savePlaylists(it).flatMap(ReturnFavouritedPlaylistsFunction(it)) }
    }

    /**
     * Posts the ids to add and emits the playlist the service returns; the store is not updated.
     */
    override fun getPlaylistForTracks(trackIds: List<Int>, playlistId: Int): Single<Playlist> {
        return playlistServiceApi.addTracks(playlistId, trackIds )
    }

    override fun createPlaylist(playlistTitle: String, playlistDescription: String): Single<Playlist> {
        // Title and description each become a one-entry list tagged "en", regardless of any other
        // language.
        val metadata = PlaylistInfo(listOf(LocalisedString("en", playlistTitle)),
                                    listOf(LocalisedString("en", playlistDescription)))
        return playlistServiceApi.createPlaylist(metadata)
    }

    override fun editPlaylist(playlistId: Int, playlistTitle: String, playlistDescription: String): Single<Playlist> {
        // Uses the same single "en" title and description lists as createPlaylist, sent to the
        // PATCH endpoint.
        val metadata = PlaylistInfo(listOf(LocalisedString("en", playlistTitle)),
                                    listOf(LocalisedString("en", playlistDescription)))
        return playlistServiceApi.editPlaylist(playlistId, metadata)
    }


    override fun uploadCoverImage(playlistId: Int, imageData: ByteArray, fileName: String, language: String) : Single<LocalisedString> {
        val requestBody = MultipartBody.Part.createFormData("upload", fileName, RequestBody.create(MediaType.parse("image/*"), imageData))
        return playlistServiceApi.uploadCover(playlistId, language, requestBody)
    }

    override fun deletePlaylist(playlistId: Int): Single<Any> {
        return playlistServiceApi.deletePlaylist(playlistId)
    }

    override fun removeTrack(playlistId: Int, trackId: Int): Single<Any> {
        // The endpoint takes a list, so the single id is wrapped in a one-element list.
        return playlistServiceApi.removeTrack(playlistId, listOf(trackId))
    }

    override fun moveTrack(playlistId: Int, playlistTrackId : Int, toPosition: Int): Single<Any> {
        // The entry is identified by playlistTrackId rather than by track id as in removeTrack,
        // and the target position is sent as a query value.
        return playlistServiceApi.moveTrack(playlistId, playlistTrackId, toPosition)
    }
}

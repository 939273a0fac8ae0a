package com.galraro.data.artist

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.page.model.Content
import com.galraro.data.page.model.ContentContainer
import com.galraro.data.storage.ArtistService
import com.galraro.data.storage.LibraryStore
import com.galraro.data.track.model.Track
import com.galraro.data.util.PagedResponse
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Artists: the catalogue from the metadata service, following and votes from the services one.
 * Artists read from the catalogue are saved to the library.
 */
class ArtistManager(servicesRetrofit: Retrofit, metadataRetrofit: Retrofit,
                    private val realmRepository: LibraryStore, private val gson: Gson) : ArtistService {

    /**
     * The services API handles following, votes and the user's context; the metadata API handles
     * the catalogue.
     */
    private val artistServiceApi = servicesRetrofit.create(ArtistServiceApi::class.java)
    private val artistMetadataApi = metadataRetrofit.create(ArtistMetadataApi::class.java)

    /** The library's copy unless refresh is asked for or there is none. */
    override fun get(id: Int, refresh: Boolean): Single<Artist> {
        // A refresh request is turned into an error so it takes the same network path as a missing
        // local copy.
        return Single.just(refresh).flatMap {
            if (it) {
                throw IllegalStateException("Refresh Required")
            }
            // Any failure of the library read also falls through to the network, not only a
            // missing artist.
            realmRepository.getArtist(id)
        }.onErrorResumeNext {
            // The fetched artist is emitted only after it has been saved. A failed save fails the
            // whole call.
            artistMetadataApi.artist(id).flatMap { artist -> realmRepository.saveArtist(artist).map { artist } }
        }
    }

    /** The artist's page; the response holds it as JSON text, which is parsed here. */
    override fun getArtistContent(id: Int): Single<Content> =
        artistMetadataApi.content(id).map { gson.fromJson(it.value, Content::class.java).apply { contentKey = "artist_$id" } }

    /** The trending artists; page and pageSize are sent as offset and count. */
    override fun getArtistPage(page: Int, pageSize: Int): Single<List<Artist>> =
        artistMetadataApi.trendingArtists(page, pageSize).map { it.items }.flatMap(::saved)

    /**
     * page goes out as the offset. A null type is left out of the query by Retrofit, so all album
     * types come back.
     */
    override fun getArtistAlbums(id: Int, page: Int): Single<List<Album>> = artistMetadataApi.albums(id, page, null)

    /**
     * offset and count pass through unchanged. The results are saved to the library, like the
     * other artist lists.
     */
    override fun searchArtists(tag: String, offset: Int, count: Int): Single<List<Artist>> =
        artistMetadataApi.byTag(tag, offset, count).map { it.items }.flatMap(::saved)

    /** A page of the artists the user follows. */
    override fun getArtistFollowers(page: Int): Single<List<Artist>> =
        artistServiceApi.followedArtists(page).map { it.items }.flatMap(::saved)

    /**
     * page is sent as the offset. The similar artists are saved before they are emitted.
     */
    override fun getSimilarArtists(id: Int, page: Int): Single<List<Artist>> = artistMetadataApi.similar(id, page).flatMap(::saved)

    /**
     * Always asks from offset 0, so only the first page of each type is returned.
     */
    override fun getAlbumsByType(id: Int, type: String): Single<List<Album>> = artistMetadataApi.albums(id, 0, type)

    /** The artists a station plays. */
    override fun getFollowedArtists(stationId: Int): Single<List<Artist>> = artistMetadataApi.stationArtists(stationId)

    /** Clears the user's votes of the given type on the artist. */
    override fun updateArtist(id: Int, type: String): Single<Any> = artistServiceApi.clearVotes(id, type)

    /**
     * Tracks are returned as received and are not saved to the library.
     */
    override fun getArtistTracks(id: Int): Single<List<Track>> = artistMetadataApi.topTracks(id)

    override fun isFollowingArtist(id: Int): Single<Boolean> = artistServiceApi.userContext(id).map { it.isFollowing }

    override fun followArtist(id: Int): Single<Any> = artistServiceApi.follow(id)

    override fun unfollowArtist(id: Int): Single<Any> = artistServiceApi.unfollow(id)

    /**
     * Emits the same list it was given, once saveArtists succeeds. A save error fails the call.
     */
    private fun saved(artists: List<Artist>): Single<List<Artist>> = realmRepository.saveArtists(artists).map { artists }

    private data class ArtistContext(@SerializedName("IsFollowing") val isFollowing: Boolean)

    private interface ArtistMetadataApi {
        @GET("artists/{id}")
        fun artist(@Path("id") id: Int): Single<Artist>

        @GET("artists/{id}/content")
        fun content(@Path("id") id: Int): Single<ContentContainer>

        @GET("artists/trending")
        fun trendingArtists(@Query("offset") offset: Int, @Query("count") count: Int): Single<PagedResponse<Artist>>

        @GET("tags/artists")
        fun byTag(@Query("tag") tag: String, @Query("offset") offset: Int, @Query("count") count: Int): Single<PagedResponse<Artist>>

        @GET("artists/{id}/albums")
        fun albums(@Path("id") id: Int, @Query("offset") offset: Int, @Query("type") type: String?): Single<List<Album>>

        @GET("artists/{id}/similar")
        fun similar(@Path("id") id: Int, @Query("offset") offset: Int): Single<List<Artist>>

        @GET("artists/{id}/tracks")
        fun topTracks(@Path("id") id: Int): Single<List<Track>>

        @GET("stations/{id}/artists")
        fun stationArtists(@Path("id") stationId: Int): Single<List<Artist>>
    }

    private interface ArtistServiceApi {
        @GET("collection/artists")
        fun followedArtists(@Query("page") page: Int): Single<PagedResponse<Artist>>

        @GET("artists/{id}/context")
        fun userContext(@Path("id") id: Int): Single<ArtistContext>

        @PUT("collection/artists/{id}")
        fun follow(@Path("id") id: Int): Single<Any>

        @DELETE("collection/artists/{id}")
        fun unfollow(@Path("id") id: Int): Single<Any>

        @DELETE("artists/{id}/votes")
        fun clearVotes(@Path("id") id: Int, @Query("type") type: String): Single<Any>
    }
}

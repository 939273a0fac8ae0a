package com.galraro.data.album

import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.album.model.response.AlbumContext
import com.galraro.data.storage.AlbumService
import com.galraro.data.storage.LibraryStore
import com.galraro.data.track.model.Track
import com.galraro.data.util.PagedResponse
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Albums and releases: the catalogue from the metadata service, the user's collection of releases
 * from the services one. Albums read from the catalogue are saved to the library.
 */
class AlbumManager(servicesRetrofit: Retrofit, metadataRetrofit: Retrofit,
                   private val realmRepository: LibraryStore) : AlbumService {

    /**
     * Collection calls go to the services base URL; catalogue reads go to the metadata one.
     */
    private val albumServiceApi = servicesRetrofit.create(AlbumServiceApi::class.java)
    private val albumMetadataApi = metadataRetrofit.create(AlbumMetadataApi::class.java)

    /** The library's copy unless refresh is asked for or there is none. */
    override fun get(id: Int, refresh: Boolean): Single<Album> {
        // Starting from a Single lets a refresh request and a failed library read take the same
        // fallback.
        return Single.just(refresh).flatMap {
            if (it) {
                // Thrown only to reach onErrorResumeNext; the fallback replaces it before any
                // subscriber sees it.
                throw IllegalStateException("Refresh Required")
            }
            // Any error from the library, not only a missing album, falls back to the server.
            realmRepository.getAlbum(id)
        }.onErrorResumeNext {
            // Emits only after the save succeeds, so a failed save fails the whole call.
            albumMetadataApi.album(id).flatMap { album -> realmRepository.saveAlbum(album).map { album } }
        }
    }

    /** The newest releases. */
    override fun getAlbums(): Single<List<Album>> = albumMetadataApi.newReleases().flatMap(::saved)

    /** The tracks of a release. */
    override fun getAlbumTracks(id: Int): Single<List<Track>> = albumMetadataApi.releaseTracks(id)

    /** The trending albums; page and pageSize are sent as offset and count. */
    override fun getAlbumPage(page: Int, pageSize: Int): Single<List<Album>> =
        albumMetadataApi.trendingAlbums(page, pageSize).map { it.items }.flatMap(::saved)

    override fun searchAlbums(tag: String, offset: Int, count: Int): Single<List<Album>> =
        albumMetadataApi.byTag(tag, offset, count).map { it.items }.flatMap(::saved)

    override fun getArtistAlbums(artistId: Int): Single<List<Album>> = albumMetadataApi.artistAlbums(artistId).flatMap(::saved)

    /** A page of the releases in the user's collection; page 2 of 20 starts at item 41. */
    override fun getReleases(page: Int, pageSize: Int): Single<List<Release>> =
        albumServiceApi.favouritedReleases((page * pageSize) + 1, pageSize).map { it.items }

    override fun isAlbumSaved(releaseId: Int): Single<Boolean> = albumServiceApi.userContext(releaseId).map { it.isFavourited }

    override fun deleteAlbum(releaseId: Int): Single<Any> = albumServiceApi.unfavouriteRelease(releaseId)

    override fun saveAlbum(releaseId: Int): Single<Any> = albumServiceApi.favouriteRelease(releaseId)

    /**
     * Passes the albums on only after the library has stored them; a failed save fails the read.
     */
    private fun saved(albums: List<Album>): Single<List<Album>> = realmRepository.saveAlbums(albums).map { albums }

    /**
     * Paths are relative to each Retrofit's base URL.
     */
    private interface AlbumMetadataApi {
        @GET("albums/{id}")
        fun album(@Path("id") id: Int): Single<Album>

        @GET("albums/newreleases")
        fun newReleases(): Single<List<Album>>

        @GET("albums/trending")
        fun trendingAlbums(@Query("offset") offset: Int, @Query("count") count: Int): Single<PagedResponse<Album>>

        @GET("tags/albums")
        fun byTag(@Query("tag") tag: String, @Query("offset") offset: Int, @Query("count") count: Int): Single<PagedResponse<Album>>

        @GET("artists/{id}/albums")
        fun artistAlbums(@Path("id") artistId: Int): Single<List<Album>>

        @GET("releases/{id}/tracks")
        fun releaseTracks(@Path("id") releaseId: Int): Single<List<Track>>
    }

    private interface AlbumServiceApi {
        @GET("collection/releases")
        fun favouritedReleases(@Query("offset") offset: Int, @Query("count") count: Int): Single<PagedResponse<Release>>

        @GET("releases/{id}/context")
        fun userContext(@Path("id") releaseId: Int): Single<AlbumContext>

        @PUT("collection/releases/{id}")
        fun favouriteRelease(@Path("id") releaseId: Int): Single<Any>

        @DELETE("collection/releases/{id}")
        fun unfavouriteRelease(@Path("id") releaseId: Int): Single<Any>
    }
}

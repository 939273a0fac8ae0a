/*
 * Runs a search against an HTTP endpoint through Retrofit and turns the grouped response into one
 * SearchResults value. search turns each boolean flag into a quoted type name or null and passes
 * all six to the private SearchApi as repeated types query parameters. It then maps the returned
 * Single through SearchResultsConverter. The converter picks each category's group out of the
 * response list by key and builds one typed result per hit.
 */
package com.galraro.data.search

import com.galraro.data.artist.model.Artist
import com.galraro.data.search.model.AlbumSearchResult
import com.galraro.data.search.model.ArtistSearchResult
import com.galraro.data.search.model.ProfileSearchResult
import com.galraro.data.search.model.SearchResults
import com.galraro.data.search.model.SongSearchResult
import com.galraro.data.search.model.StationSearchResult
import com.galraro.data.search.model.response.ElasticSearchResult
import com.galraro.data.search.model.response.PlaylistSearchResult
import com.galraro.data.util.LocalisedString
import com.galraro.data.storage.SearchService
import io.reactivex.functions.Function
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

class SearchManager(
    retrofit: Retrofit
) : SearchService {

    /**
     * Built once from the interface, so every request uses the given Retrofit instance's base URL
     * and converters.
     */
    private val searchApi = retrofit.create(SearchApi::class.java)

    override fun search(query: String, artist: Boolean, station: Boolean, user: Boolean, album: Boolean, playlist: Boolean, song: Boolean): Single<SearchResults> {
        // An enabled flag yields the name wrapped in double quotes and a disabled one yields null,
        // which Retrofit leaves out of the URL. With only artist and song true, the request
        // carries types="artist"&types="song"; with all flags false it has no types parameter.
        val artistType = if (artist) "\"artist\"" else null
        val stationType = if (station) "\"station\"" else null
        val userType = if (user) "\"user\"" else null
        val albumType = if (album) "\"album\"" else null
        val playlistType = if (playlist) "\"playlist\"" else null
        val songType = if (song) "\"song\"" else null

        // The conversion runs on the emitted list, so any exception thrown inside the converter
        // reaches subscribers as an error of this Single.
        return searchApi.search(
            query = query,
            artistType = artistType,
            stationType = stationType,
            userType = userType,
            albumType = albumType,
            playlistType = playlistType,
            songType = songType)
            .map(SearchResultsConverter)
    }

    private interface SearchApi {
        /**
         * Every non-null parameter named types adds another types pair, so the server sees a list
         * of types rather than a single value.
         */
        @GET("search")
        fun search(@Query("q") query: String,
                   @Query("types") artistType: String?,
                   @Query("types") stationType: String?,
                   @Query("types") userType: String?,
                   @Query("types") albumType: String?,
                   @Query("types") playlistType: String?,
                   @Query("types") songType: String?
        ): Single<List<ElasticSearchResult>>
    }

    /**
     * Keeps no state, so the same instance converts every response.
     */
    private object SearchResultsConverter: Function<List<ElasticSearchResult>, SearchResults> {
        override fun apply(elasticResults: List<ElasticSearchResult>): SearchResults {
            // A group with no matching key, or a null link in results.hits.hits, leaves the
            // category null rather than empty. If a key repeats, find keeps the first group. Each
            // !! throws on a null field and fails the whole conversion.
            val stations = elasticResults.find { it.key == "station" }?.results?.hits?.hits?.map {
                val result = it.source
                StationSearchResult(
                        id = result.id,
                        name = result.name,
                        image = result.images!!.map { LocalisedString(it.language, it.value) },
                        type = result.type,
                        wilsonScore = result.wilsonScore!!
                )
            }

            val artists = elasticResults.find { it.key == "artist" }?.results?.hits?.hits?.map {
                val result = it.source
                // Image and score come only from the first meta entry, and an empty meta list
                // makes first() throw.
                ArtistSearchResult(
                        id = result.id,
                        name = result.name,
                        image= result.meta!!.first().image!!,
                        wilsonScore = result.meta!!.first().wilsonScore!!
                )
            }

            val users =  elasticResults.find { it.key == "user" }?.results?.hits?.hits?.map {
                val result = it.source
                ProfileSearchResult(
                        id = result.id,
                        name = result.name,
                        image = result.image,
                        isVerified = result.isVerified!!
                )
            }

            val albums =  elasticResults.find { it.key == "album" }?.results?.hits?.hits?.map {
                val result = it.source
                AlbumSearchResult(
                        id = result.id,
                        name = result.name,
                        image = result.meta!!.first().image!!,
                        artists = result.artists!!.map { Artist(it.id, it.name, "", null) },
                        wilsonScore = result.meta!!.first().wilsonScore!!
                )
            }

            val playlists =  elasticResults.find { it.key == "playlist" }?.results?.hits?.hits?.map {
                val result = it.source
                PlaylistSearchResult(
                        id = result.id,
                        name = result.name,
                        image = result.images!!.map { LocalisedString(it.language, it.value) },
                        trackCount = result.meta!!.first().trackCount!!,
                        wilsonScore = result.meta!!.first().wilsonScore!!
                )
            }

            val songs =  elasticResults.find { it.key == "song" }?.results?.hits?.hits?.map {
                val result = it.source
                SongSearchResult(
                        id = result.id,
                        name = result.name,
                        image = result.meta!!.first().albumImage!!,
                        artists = result.artists!!.map { Artist(it.id, it.name, "", null) },
                        wilsonScore = result.meta!!.first().wilsonScore!!
                )
            }
            // The user group is returned under profiles.
            return SearchResults(
                    stations = stations,
                    artists = artists,
                    profiles = users,
                    albums = albums,
                    playlists = playlists,
                    songs = songs
            )
        }
    }
}

/*
 * Fetches stations, station tracks, ads and votes from two Retrofit APIs and writes station
 * results through LibraryStore before emitting them. Only get reads the local store first, falling
 * back to the network on any error. Track, stakkar, extras, vote and follow calls go straight to
 * the network without touching the store. Each method returns a cold Single, so no request runs
 * until it is subscribed to.
 */
package com.galraro.data.station

import android.content.Context
import com.galraro.data.station.model.LikedTrack
import com.galraro.data.station.model.Rating
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import com.galraro.data.station.model.StationTrack
import com.galraro.data.station.model.StationVote
import com.galraro.data.station.model.TrackExtras
import com.galraro.data.station.model.Vote
import com.galraro.data.station.model.VoteCategory
import com.galraro.data.station.model.response.StationContext
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.StationService
import com.galraro.data.track.model.Track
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
import retrofit2.http.Url
import java.util.Date

/**
 * Implements StationService with one Retrofit instance for user-scoped service calls and another
 * for station metadata; the two are kept separate so each API is bound to its own base URL and
 * client.
 */
class StationManager(private val context: Context,
                     servicesRetrofit: Retrofit, metadataRetrofit: Retrofit,
                     val realmRepository: LibraryStore) : StationService {

    /**
     * Built once at construction; Retrofit generates the implementation from the annotated private
     * interface below.
     */
    private val stationServiceApi: StationServiceApi = servicesRetrofit.create(StationServiceApi::class.java)
    private val stationMetadataApi: StationMetadataApi = metadataRetrofit.create(StationMetadataApi::class.java)

    override fun get(id: Int, refresh: Boolean): Single<Station> {
        // A requested refresh fails the local lookup so the station is fetched from the network
        return Single.just(refresh).flatMap {
            if (it) {
                throw IllegalStateException("Refresh Required")
            }
            realmRepository.getStation(id)
        }.onErrorResumeNext {
            stationMetadataApi.station(id).flatMap { station ->
                realmRepository.saveStation(station).map {
                    station
                }
            }
        }
    }

    /**
     * The paged response is unwrapped to its items before saving, so paging metadata is not passed
     * on to callers.
     */
    override fun searchStations(tag: String, offset: Int, count: Int): Single<List<Station>> {
        return stationMetadataApi.byTag(tag, offset, count)
                .map { it.items }.flatMap { stations ->
                    realmRepository.saveStations(stations).map { stations }
                }
    }

    override fun getStation(stationId: Int): Single<Station> {
        // Sends the station id as the seed id with the fixed seed type "Artist", and caches the
        // station the server returns.
        return stationServiceApi.addBySeed(stationId, "Artist").flatMap { station ->
            realmRepository.saveStation(station).map {
                station
            }
        }
    }

    override fun getStationsByArtist(artistId: Int): Single<List<Station>> {
        return stationMetadataApi.containingArtist(artistId).flatMap { stations ->
            realmRepository.saveStations(stations).map { stations }
        }
    }

    override fun getStationListeners(stationId: Int): Single<List<Station>> {
        return stationMetadataApi.similarStations(stationId).flatMap { stations ->
            realmRepository.saveStations(stations).map { stations }
        }
    }

    /**
     * A property getter, so each read builds a new Single and a new request rather than reusing a
     * cached list.
     */
    override val stations: Single<List<Station>> get() {
        return stationMetadataApi.trendingStations().flatMap { stations ->
            realmRepository.saveStations(stations).map { stations } }
    }

    /**
     * Same per-read behaviour as stations, but sourced from the user's last-played list on the
     * service API.
     */
    override val featuredStations: Single<List<Station>> get() {
        return stationServiceApi.lastPlayed().flatMap { stations ->
            realmRepository.saveStations(stations).map { stations } }
    }

    override fun getStationPage(page: Int, pageSize: Int): Single<List<Station>> {
        return stationServiceApi.favouritedStations((page * pageSize) + 1, pageSize)
                .map {
                    it.items
                }.flatMap { stations ->
                    realmRepository.saveStations(stations).map { stations }
                }
    }

    override fun getRecentStations(offset: Int, count: Int): Single<List<Station>> {
        return stationMetadataApi.presetStations(offset, count)
                .map { it.items }.flatMap { stations ->
                    realmRepository.saveStations(stations).map { stations } }
    }

    /**
     * The vote arrives beside each track rather than inside it, so it is copied onto the Track
     * object before the wrapper is dropped. A null vote leaves whatever vote the track already
     * had.
     */
    override fun getStationTracks(stationId: Int): Single<List<Track>> {
        return stationServiceApi.stationSyncTracks(stationId).map { stations ->
            stations.map { stationTrack ->
                stationTrack.vote?.let { vote ->
                    stationTrack.track.vote = vote
                }
                stationTrack.track
            }
        }
    }

    /**
     * The publisher's nested profile image and name are pulled up into the flat model; a null
     * publisher or profile would fail the Single with an exception from the mapper.
     */
    override fun getStakkar(id: Int): Single<Stakkar> {
        return stationServiceApi.stakkar(id).map { stakkar ->
            Stakkar(
                stakkar.id,
                stakkar.publisher.profile.image,
                stakkar.publisher.profile.name,
                stakkar.type,
                stakkar.links,
                stakkar.bannerUrl,
                stakkar.bannerImage,
                stakkar.hideDialog
            )
        }
    }

    override fun getTracksByType(stationId: Int, trackHash: String): Single<List<Track>> {
        // Always requests a batch of 5 tracks for the given hash, then attaches votes the same way
        // getStationTracks does.
        return stationServiceApi.stationTracks(stationId, 5, trackHash).map { stations ->
            stations.map { stationTrack ->
                stationTrack.vote?.let{ vote ->
                    stationTrack.track.vote = vote
                }
                stationTrack.track
            }
        }
    }

    override fun getTrackExtras(deviceId: Int,
                                stationId: Int, nextTrackId: Int?,
                                previousTrackId: Int?): Single<TrackExtras> {
        // Both the stakkar list and the campaign ads are flattened from response types into domain
        // types; campaign ads are unwrapped from their container through its ad field first.
        return stationServiceApi.stationTrackExtras(stationId, deviceId, nextTrackId, previousTrackId).map { ad ->
            TrackExtras(ad.stakkars.map { it.flatten() }, ad.campaignAds.map { it.ad.flatten() })
        }
    }

    override fun submitFeedback(impressionUrl: String): Single<Any> {
        // The impression URL is requested as given, overriding the Retrofit base URL, and the body
        // is returned untyped.
        return stationMetadataApi.adImpression(impressionUrl)
    }

    override fun getLikedTracks(stationId: Int, userId: Int): Single<List<LikedTrack>> {
        return stationServiceApi.stationUserVotes(stationId, userId, VoteCategory.TRACK.type)
    }

    override fun getVote(stationId: Int, trackId: Int): Single<Vote> {
        // Builds a single track vote stamped with the current time, using the literal action
        // "Delete".
        val vote = Vote(trackId, "Delete", VoteCategory.TRACK.type, Date())
        // Only the first returned vote is used; an empty response makes first() throw, which
        // surfaces as an error on the Single.
        return stationServiceApi.stationVote(stationId, listOf(vote)).map { stationVotes ->
            stationVotes.first().vote
        }
    }

    override fun voteTrack(stationId: Int, trackId: Int, rating: Rating): Single<Vote> {
        // Any rating other than LIKED is sent as "Dislike".
        val vote = Vote(trackId, if (rating == Rating.LIKED) "Like" else "Dislike", VoteCategory.TRACK.type, Date())
        return stationServiceApi.stationVote(stationId, listOf(vote)).map { stationVotes ->
            stationVotes.first().vote
        }
    }

    override fun isStationFollowed(stationId: Int): Single<Boolean> {
        // Reads only the favourited flag from the user context and discards the rest of the
        // response.
        return stationServiceApi.userContext(stationId).map { it.isFavourited }
    }

    override fun followStation(stationId: Int): Single<Any> {
        return stationServiceApi.unfavouriteStation(stationId)
    }

    override fun unfollowStation(stationId: Int): Single<Any> {
        return stationServiceApi.favouriteStation(stationId)
    }

    /**
     * Endpoints on the metadata base URL; all of these are read-only GET requests.
     */
    private interface StationMetadataApi {

        @GET("stations/{id}")
        fun station(@Path("id") stationId: Int): Single<Station>

        @GET("artists/{id}/stations")
        fun containingArtist(@Path("id") artistId: Int): Single<List<Station>>

        @GET("stations/{id}/similar")
        fun similarStations(@Path("id") stationId: Int): Single<List<Station>>

        @GET("stations/trending")
        fun trendingStations(): Single<List<Station>>

        @GET("stations")
        fun presetStations(@Query("offset") offset: Int, @Query("count") count: Int): Single<PagedResponse<Station>>

        @GET("tags/stations")
        fun byTag(@Query("tag") tag: String, @Query("offset") offset: Int, @Query("count") count: Int): Single<PagedResponse<Station>>

        /**
         * No relative path, so the full URL must be supplied by the caller through the Url
         * parameter.
         */
        @GET
        fun adImpression(@Url url: String): Single<Any>

    }

    /**
     * Endpoints on the services base URL, covering track fetching, voting, collection membership
     * and user context.
     */
    private interface StationServiceApi {

        @POST("stations/{id}/getsynctracks")
        fun stationSyncTracks(@Path("id") id: Int): Single<List<StationTrack>>

        /**
         * Track batches are fetched by POST, with the batch size and track hash sent as query
         * parameters rather than in a body.
         */
        @POST("stations/{id}/gettracks")
        fun stationTracks(@Path("id") id: Int, @Query("count") count: Int, @Query("trackHash") trackHash: String): Single<List<StationTrack>>

        /**
         * Votes are sent as a JSON list body, so several votes could go in one request, and the
         * server replies with one StationVote per entry.
         */
        @PUT("stations/{id}/vote")
        fun stationVote(@Path("id") id: Int, @Body vote: List<Vote>): Single<List<StationVote>>

        /**
         * Returns the response-layer TrackExtras, which is distinct from the domain TrackExtras
         * built in getTrackExtras. Null neighbour ids are left out of the query string.
         */
        @GET("stations/{id}/trackextras")
        fun stationTrackExtras(@Path("id") id: Int,
                               @Query("deviceId") deviceId: Int,
                               @Query("nextTrackId") nextTrackId: Int?,
                               @Query("previousTrackId") previousTrackId: Int?): Single<com.galraro.data.station.model.response.TrackExtras>

        @GET("stations/getmylastplayed")
        fun lastPlayed(): Single<List<Station>>

        @GET("stations/{id}/tracks")
        fun stationUserVotes(@Path("id") id: Int, @Query("userId") userId: Int, @Query("voteType") voteType: String): Single<List<LikedTrack>>

        @GET("collection/stations")
        fun favouritedStations(@Query("offset") offset: Int, @Query("count") count: Int): Single<PagedResponse<Station>>

        @PUT("collection/stations/{id}")
        fun favouriteStation(@Path("id") stationId: Int): Single<Any>

        @DELETE("collection/stations/{id}")
        fun unfavouriteStation(@Path("id") stationId: Int): Single<Any>

        @GET("stations/{id}/context")
        fun userContext(@Path("id") stationId: Int): Single<StationContext>

        /**
         * Both the seed id and its type travel as query parameters on a POST with no body.
         */
        @POST("stations/addbyseed")
        fun addBySeed(@Query("id") id: Int, @Query("type") type: String): Single<Station>

        @GET("stakkars/{id}")
        fun stakkar(@Path("id") id: Int): Single<com.galraro.data.station.model.response.Stakkar>

    }

    companion object

}

package com.galraro.domain.adapter

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.page.model.Content
import com.galraro.data.station.model.Station
import com.galraro.data.storage.ArtistService
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.CacheStore
import com.galraro.data.storage.StationService
import com.galraro.data.storage.UserService
import com.galraro.data.track.model.Track
import com.galraro.presentation.artist.detail.ArtistFacade
import io.reactivex.Single

/**
 * ArtistFacade over the artist and station services; access flags come from the signed-in user
 * and their settings.
 */
class ArtistInteractor(
    private val artistRepository: ArtistService,
    private val stationRepository: StationService,
    val cacheRepository: CacheStore,
    private val userRepository: UserService,
    val authenticationTokenRepository: AuthService
) : ArtistFacade {

    /**
     * Without settings the user has no full access.
     */
    override fun hasFullAccess(): Boolean = userRepository.getSettings()?.allowAlbumNavigation ?: false

    override fun isSignedIn(): Boolean = userRepository.isLoggedIn()

    override fun isFollowing(value: Artist): Single<Boolean> = artistRepository.isFollowingArtist(value.id)

    /**
     * Always asks for the first page, 0.
     */
    override fun getSimilarArtists(value: Artist): Single<List<Artist>> = artistRepository.getSimilarArtists(value.id, 0)

    /**
     * Indexing calls the service's get operator.
     */
    override fun getArtist(id: Int): Single<Artist> = artistRepository[id]

    override fun getTopTracks(value: Artist): Single<List<Track>> = artistRepository.getArtistTracks(value.id)

    /**
     * Always asks for the first page, 0.
     */
    override fun getAlbums(value: Artist, sortBy: String): Single<List<Album>> = artistRepository.getArtistAlbums(value.id, 0)

    override fun getNewReleases(value: Artist, type: String): Single<List<Album>> = artistRepository.getAlbumsByType(value.id, type)

    override fun getContent(id: Int): Single<Content> = artistRepository.getArtistContent(id)

    override fun getStations(value: Artist): Single<List<Station>> = stationRepository.getStationsByArtist(value.id)

    override fun getStation(value: Artist): Single<Station> = stationRepository.getStation(value.id)

    /**
     * Reads the current follow state first, then sends the opposite call. The result is that of
     * follow or unfollow. Two requests are made, so the state can change between them.
     */
    override fun toggleCollection(value: Artist): Single<Any> {
        return artistRepository.isFollowingArtist(value.id)
                .flatMap { following -> if (following) artistRepository.unfollowArtist(value.id) else artistRepository.followArtist(value.id) }
    }

    override fun clearVote(artist: Artist, type: String): Single<Any> = artistRepository.updateArtist(artist.id, type)
}

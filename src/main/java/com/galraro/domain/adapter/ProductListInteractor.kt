package com.galraro.domain.adapter

import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.artist.model.Artist
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Station
import com.galraro.data.storage.AlbumService
import com.galraro.data.storage.ArtistService
import com.galraro.data.storage.LyricsService
import com.galraro.data.storage.PlaylistService
import com.galraro.data.storage.StationService
import com.galraro.data.track.model.Track
import com.galraro.presentation.productlist.facade.ProductListFacade
import io.reactivex.Single

/**
 * ProductListFacade that hands each list fetch to the matching service, passing page and page
 * size through.
 */
class ProductListInteractor(
    private val artistRepository: ArtistService,
    private val albumRepository: AlbumService,
    private val playlistRepository: PlaylistService,
    private val stationRepository: StationService,
    private val trackRepository: LyricsService
) : ProductListFacade {

    /**
     * Not paged: the whole trending list comes in one call.
     */
    override fun fetchTrendingStations(): Single<List<Station>> = stationRepository.stations

    /**
     * page and pageSize go through unchanged.
     */
    override fun fetchFavoriteStations(page: Int, pageSize: Int): Single<List<Station>> = stationRepository.getStationPage(page, pageSize)

    /**
     * tags go to the search as one string, unchanged.
     */
    override fun fetchTaggedStations(tags: String, page: Int, pageSize: Int): Single<List<Station>> = stationRepository.searchStations(tags, page, pageSize)

    /**
     * Not paged: the whole list of new releases comes in one call.
     */
    override fun fetchNewReleases(): Single<List<Album>> = albumRepository.getAlbums()

    override fun fetchFollowedArtists(page: Int, pageSize: Int): Single<List<Artist>> = artistRepository.getArtistFollowers(page)

    override fun fetchTaggedArtists(tags: String, page: Int, pageSize: Int): Single<List<Artist>> = artistRepository.searchArtists(tags, page, pageSize)

    /**
     * Favorites here are Release items, not Album.
     */
    override fun fetchFavoriteReleases(page: Int, pageSize: Int): Single<List<Release>> = albumRepository.getReleases(page, pageSize)

    override fun fetchTaggedAlbums(tags: String, page: Int, pageSize: Int): Single<List<Album>> = albumRepository.searchAlbums(tags, page, pageSize)

    override fun fetchFavoritePlaylists(page: Int, pageSize: Int): Single<List<Playlist>> = playlistRepository.getFollowedPlaylists(page, pageSize)

    override fun fetchTaggedPlaylists(tags: String, page: Int, pageSize: Int): Single<List<Playlist>> = playlistRepository.searchPlaylists(tags, page, pageSize)

    /**
     * Favorite tracks come from the LyricsService.
     */
    override fun fetchFavoriteTracks(page: Int, pageSize: Int): Single<List<Track>> = trackRepository.getTracks(page, pageSize)

    override fun fetchTrendingArtists(page: Int, pageSize: Int): Single<List<Artist>> = artistRepository.getArtistPage(page, pageSize)

    override fun fetchTrendingAlbums(page: Int, pageSize: Int): Single<List<Album>> = albumRepository.getAlbumPage(page, pageSize)

    override fun fetchTrendingPlaylists(page: Int, pageSize: Int): Single<List<Playlist>> = playlistRepository.getPlaylists(page, pageSize)

    override fun fetchSuggestedStations(page: Int, pageSize: Int): Single<List<Station>> = stationRepository.getRecentStations(page, pageSize)
}

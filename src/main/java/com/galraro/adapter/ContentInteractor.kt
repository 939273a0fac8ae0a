/*
 * Implements ContentRepository as a pass-through. Each method forwards its arguments unchanged to
 * one of the station, artist, album or playlist services, or to the content lookup, and returns
 * that Single unchanged. No state is kept between calls and no result is transformed, so paging,
 * ordering and errors are exactly what the underlying service produces.
 */
package com.galraro.adapter

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.page.model.Content
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Station
import com.galraro.data.storage.AlbumService
import com.galraro.data.storage.ArtistService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PlaylistService
import com.galraro.data.storage.StationService
import com.galraro.presentation.contents.repository.ContentLookup
import com.galraro.presentation.contents.repository.ContentRepository
import io.reactivex.Single

class ContentInteractor(
    private val deviceRepository: DeviceStore,
    private val stationRepository: StationService,
    private val artistRepository: ArtistService,
    private val albumRepository: AlbumService,
    private val playlistRepository: PlaylistService,
    private val loadContentUseCase: ContentLookup
) : ContentRepository {
    override fun getContent(key: String): Single<Content> {
        return loadContentUseCase.getContent(key)
    }

    /**
     * All four search methods pass tag, page and pageSize to the service in the same order.
     */
    override fun searchStations(tag: String, page: Int, pageSize: Int): Single<List<Station>> {
        return stationRepository.searchStations(tag, page, pageSize)
    }

    override fun searchArtists(tag: String, page: Int, pageSize: Int): Single<List<Artist>> {
        return artistRepository.searchArtists(tag, page, pageSize)
    }

    override fun searchAlbums(tag: String, page: Int, pageSize: Int): Single<List<Album>> {
        return albumRepository.searchAlbums(tag, page, pageSize)
    }

    override fun searchPlaylists(tag: String, page: Int, pageSize: Int): Single<List<Playlist>> {
        return playlistRepository.searchPlaylists(tag, page, pageSize)
    }

    /**
     * The station page is served by getRecentStations. The key is passed through as the first
     * argument, not turned into a page number.
     */
    override fun getStationsPage(key: Int, pageSize: Int): Single<List<Station>> {
        return stationRepository.getRecentStations(key, pageSize)
    }

    /**
     * Reads the service's stations property, so this list has no paging parameters.
     */
    override fun getStations(): Single<List<Station>> {
        return stationRepository.stations
    }

    override fun getArtistsPage(key: Int, pageSize: Int): Single<List<Artist>> {
        return artistRepository.getArtistPage(key, pageSize)
    }

    override fun getAlbums(): Single<List<Album>> {
        return albumRepository.getAlbums()
    }

    override fun getAlbumsPage(key: Int, pageSize: Int): Single<List<Album>> {
        return albumRepository.getAlbumPage(key, pageSize)
    }

    /**
     * The playlist page is served by getPlaylists(key, pageSize). The name differs from the other
     * page methods, but the arguments are passed the same way.
     */
    override fun getPlaylistsPage(key: Int, pageSize: Int): Single<List<Playlist>> {
        return playlistRepository.getPlaylists(key, pageSize)
    }
}

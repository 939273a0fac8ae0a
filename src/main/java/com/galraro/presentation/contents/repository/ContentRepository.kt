/*
 * Contract for loading stations, albums, artists and playlists, and single Content items, each as
 * an RxJava Single.
 */
package com.galraro.presentation.contents.repository

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.page.model.Content
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.station.model.Station
import io.reactivex.Single

interface ContentRepository {
	fun getStations(): Single<List<Station>>
	/**
	 * Page methods take an offset and count window, unlike getStations and getAlbums, which take
	 * no arguments.
	 */
	fun getStationsPage(offset: Int, count: Int): Single<List<Station>>
	fun getContent(contentId: String): Single<Content>
	/**
	 * Search methods add a query to the same offset and count window.
	 */
	fun searchStations(query: String, offset: Int, count: Int): Single<List<Station>>
	fun getAlbums(): Single<List<Album>>
	fun getArtistsPage(offset: Int, count: Int): Single<List<Artist>>
	fun searchArtists(query: String, offset: Int, count: Int): Single<List<Artist>>
	fun getAlbumsPage(offset: Int, count: Int): Single<List<Album>>
	fun searchAlbums(query: String, offset: Int, count: Int): Single<List<Album>>
	fun getPlaylistsPage(offset: Int, count: Int): Single<List<Playlist>>
	fun searchPlaylists(query: String, offset: Int, count: Int): Single<List<Playlist>>
}

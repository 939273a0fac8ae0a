/*
 * Implements the feed data source by passing each request, unchanged, to one of seven injected
 * services: feed, station, artist, album, playlist, profile and user. No call combines results or
 * keeps state, so each returned Single is the service's own, and any error or threading comes from
 * that service. Station and Stakkar lookups use the same station service but make separate calls
 * keyed by the same station id.
 */
package com.galraro.adapter

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.feed.model.FeedItem
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import com.galraro.data.storage.AlbumService
import com.galraro.data.storage.ArtistService
import com.galraro.data.storage.FeedService
import com.galraro.data.storage.PlaylistService
import com.galraro.data.storage.ProfileService
import com.galraro.data.storage.StationService
import com.galraro.data.storage.UserService
import com.galraro.presentation.feed.source.FeedDataSource
import io.reactivex.Single

class FeedDataProvider(private val feedRepository: FeedService,
                       private val stationRepository: StationService,
                       private val artistRepository: ArtistService,
                       private val albumRepository: AlbumService,
                       private val playlistRepository: PlaylistService,
                       private val profileRepository: ProfileService,
                       private val userRepository: UserService) : FeedDataSource {

  /**
   * The key is forwarded as-is; the feed service decides which feed it selects.
   */
  override fun getFeedItems(key: String): Single<List<FeedItem>> = feedRepository.getFeed(key)

  override fun getProfile(profileId: Int): Single<Profile> = profileRepository.getProfile(profileId)

  override fun getArtist(artistId: Int): Single<Artist> = artistRepository.get(artistId)

  override fun getAlbum(albumId: Int): Single<Album> = albumRepository.get(albumId)

  override fun getPlaylist(playlistId: Int): Single<Playlist> = playlistRepository.get(playlistId)

  override fun getStation(stationId: Int): Single<Station> = stationRepository.get(stationId)

  override fun getStakkar(stationId: Int): Single<Stakkar> = stationRepository.getStakkar(stationId)

  /**
   * Profiles come from the user service rather than the profile service, and no id is taken.
   */
  override fun getProfiles(): Single<List<Profile>> = userRepository.getProfiles()

  override fun getFollowers(userId: Int): Single<Any> = profileRepository.followUser(userId)

  override fun getFollowing(userId: Int): Single<Any> = profileRepository.unfollowUser(userId)
}

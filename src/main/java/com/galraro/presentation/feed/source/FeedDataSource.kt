package com.galraro.presentation.feed.source

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.feed.model.FeedItem
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import io.reactivex.Single

/**
 * Each call returns a Single stream rather than a value, so callers must subscribe to get the result.
 */
interface FeedDataSource{
    fun getProfiles():Single<List<Profile>>
    fun getProfile(id:Int):Single<Profile>
    fun getFeedItems(query:String):Single<List<FeedItem>>
    fun getArtist(id:Int):Single<Artist>
    fun getAlbum(id:Int):Single<Album>
    fun getPlaylist(id:Int):Single<Playlist>
    fun getStation(id:Int):Single<Station>
    fun getStakkar(id:Int):Single<Stakkar>
    /**
     * Followers and following are typed as Any, so callers must cast the emitted value themselves.
     */
    fun getFollowers(id:Int):Single<Any>
    fun getFollowing(id:Int):Single<Any>
}

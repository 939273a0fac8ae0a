package com.galraro.presentation.feed.source

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.feed.model.FeedItem
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import io.reactivex.w

/**
 * Each call returns a w stream rather than a value, so callers must subscribe to get the result.
 */
interface FeedDataSource{
    fun getProfiles():w<List<Profile>>
    fun getProfile(id:Int):w<Profile>
    fun getFeedItems(query:String):w<List<FeedItem>>
    fun getArtist(id:Int):w<Artist>
    fun getAlbum(id:Int):w<Album>
    fun getPlaylist(id:Int):w<Playlist>
    fun getStation(id:Int):w<Station>
    fun getStakkar(id:Int):w<Stakkar>
    /**
     * Followers and following are typed as Any, so callers must cast the emitted value themselves.
     */
    fun getFollowers(id:Int):w<Any>
    fun getFollowing(id:Int):w<Any>
}

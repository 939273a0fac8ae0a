package com.galraro.presentation.artist.detail

import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.page.model.Content
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import io.reactivex.Single

/**
 * Provides artist data and actions.
 */
interface ArtistFacade {
    /**
     * Feature switches are read synchronously, unlike the data calls below, which return Single.
     */
    fun hasFullAccess(): Boolean

    fun isSignedIn(): Boolean

    fun isFollowing(value: Artist): Single<Boolean>

    fun getSimilarArtists(value: Artist): Single<List<Artist>>

    fun getArtist(id: Int): Single<Artist>

    fun getTopTracks(value: Artist): Single<List<Track>>

    fun getAlbums(value: Artist, sortBy: String): Single<List<Album>>

    fun getNewReleases(value: Artist, type: String): Single<List<Album>>

    fun getContent(id: Int): Single<Content>

    fun getStations(value: Artist): Single<List<Station>>

    /**
     * Returns one station for the artist, unlike getStations, which returns a list.
     */
    fun getStation(value: Artist): Single<Station>

    /**
     * The result is typed Any and carries no follow state, so read it back with isFollowing.
     */
    fun toggleCollection(value: Artist): Single<Any>

    /**
     * Clear votes for the artist.
     *
     * @param artist Artist to clear votes for.
     * @param type Which votes to clear, all of them by default.
     */
    fun clearVote(artist: Artist, type: String = "All"): Single<Any>

}

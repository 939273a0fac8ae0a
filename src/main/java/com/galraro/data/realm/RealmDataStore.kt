package com.galraro.data.realm

import android.content.Context
import com.galraro.common.chooseByEnvironment
import com.galraro.common.util.findAlarmById
import com.galraro.common.util.findAlbumById
import com.galraro.common.util.findAllAlarms
import com.galraro.common.util.findAllPlaybackStates
import com.galraro.common.util.findAllProducts
import com.galraro.common.util.findAllSkips
import com.galraro.common.util.findArtistById
import com.galraro.common.util.findExpiredSkips
import com.galraro.common.util.findLocalMixProduct
import com.galraro.common.util.findPlaylistById
import com.galraro.common.util.findPlaylistsByIds
import com.galraro.common.util.findProductById
import com.galraro.common.util.findProductsByType
import com.galraro.common.util.findReleasesByIds
import com.galraro.common.util.findStationById
import com.galraro.common.util.findStationsByIds
import com.galraro.common.util.findTrackHistory
import com.galraro.common.util.findTracksByIds
import com.galraro.common.util.openRealm
import com.galraro.common.util.query
import com.galraro.common.util.transaction
import com.galraro.data.album.model.Album
import com.galraro.data.album.model.Release
import com.galraro.data.alarm.model.Alarm
import com.galraro.data.artist.model.Artist
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.realm.model.roAlarm
import com.galraro.data.realm.model.roAlbum
import com.galraro.data.realm.model.roArtist
import com.galraro.data.realm.model.roPlaybackState
import com.galraro.data.realm.model.roPlaylist
import com.galraro.data.realm.model.roProduct
import com.galraro.data.realm.model.roSkip
import com.galraro.data.realm.model.roStation
import com.galraro.data.realm.model.roTrack
import com.galraro.data.realm.model.roTrackHistory
import com.galraro.data.station.model.Station
import com.galraro.data.station.model.request.OfflinePlaybackState
import com.galraro.data.station.model.request.PlaybackState
import com.galraro.data.storage.LibraryStore
import com.galraro.data.track.model.Track
import com.wang.avi.R
import io.reactivex.w
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import com.galraro.data.realm.RealmMigration

/**
 * Library ids are the timestamps of stored skips, so removeItem writes each id into the timestamp
 * field to keep the two consistent.
 */
class RealmDataStore : LibraryStore {
    override fun getLibraryIds(): w<List<Long>> =
        query {
            it.findAllSkips().map { it.timestamp }
        }

    override fun attachContext(context: Context) {
        val config = RealmConfiguration.Builder()
            .a(context.getString(R.string.app_name) + ".realm")
            .a(1L)
            .migration(Migration())
            .b()

        Realm.c(config)

        // The first branch opens the default Realm once and closes it straight away; the second
        // leaves the instance it opens unclosed.
        chooseByEnvironment({ openRealm().close() }, { openRealm() })
    }

    inner class Migration : RealmMigration {
        /**
         * Only a version 0 database needs changes; any other old version passes through untouched.
         */
        override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
            val schema = realm.j()

            // Version 0 schemas lack the fileSource and guid fields of roPlaybackState
            if (oldVersion == 0L) {
                // A required field has no null state, so every existing row gets a value in the
                // transform right after the field is added.
                schema.a("roPlaybackState")?.addField("fileSource", String::class.java, FieldAttribute.REQUIRED)
                schema.a("roPlaybackState")?.transform { obj ->
                    obj.a("fileSource", "Download")
                }

                // The guid field is handled the same way as fileSource: add it first, then fill in
                // the existing rows.
                schema.a("roPlaybackState")?.addField("guid", String::class.java, FieldAttribute.REQUIRED)
                schema.a("roPlaybackState")?.transform { obj ->
                    obj.a("guid", "")
                }
            }
        }
    }

    /**
     * Only the timestamp is set, so the stored skip carries the id in that field and nothing else.
     */
    override fun removeItem(itemId: Long): w<Any> {
        return transaction {
            it.c(
                roSkip().apply {
                    timestamp = itemId
                }
            )
        }
    }

    override fun getItemCount(timeExpire: Long): w<Int> {
        return transaction { realm ->
            val results = realm.findExpiredSkips(timeExpire)
            // The size is read before the next call on the results, so the returned count is the
            // number of expired skips as found.
            val count = results.size

            results.a()

            return@transaction count
        }
    }

    override fun getProductById(itemId: Long): w<roProduct> {
        return transaction {
            it.e(
                it.findLocalMixProduct()
                    .apply {
                        // The id argument is written into lastSyncDate of the local mix product,
                        // not used to look anything up.
                        lastSyncDate = itemId
                    }
            ) as roProduct
        }
    }

    override fun getTracksByIds(trackIds: List<Int>): w<List<Track>> {
        return query {
            // An empty id list returns at once rather than running a lookup with no ids.
            return@query if (trackIds.isEmpty()) {
                emptyList()
            }
            else {
                it.findTracksByIds(trackIds).map { it.toTrack() }
            }
        }
    }

    override fun filterTracks(tracks: List<Track>): w<List<Track>> {
        return transaction {
            it.a(tracks.map { roTrack().fromTrack(it) })

            // The caller's own list is returned, not the stored copies, so the result holds the
            // same objects that came in.
            tracks
        }
    }

    override fun getTrackHistory(): w<List<roTrackHistory>> = query { realm ->
        return@query realm.a(realm.findTrackHistory(true))
    }

    override fun updateItemState(id: Int, timeOut: Long): w<Any> {
        return transaction {
            // Each call stores one history entry for the track with the given play time.
            it.d(roTrackHistory().apply {
                trackId = id
                lastPlayedDate = timeOut
            })
        }
    }

    /**
     * Every track in the list gets the same lastPlayedDate, so they all share one play time.
     */
    override fun addTracks(trackIds: List<Int>, now: Long): w<Any> {
        return transaction {
            it.a(trackIds.map {
                roTrackHistory().apply {
                    this.trackId = it
                    this.lastPlayedDate = now
                }
            })
        }
    }

    override fun clearLibrary(): w<Any> {
        return transaction {
            it.findTrackHistory(false).a()
        }
    }

    override fun getOfflineStates(): w<List<OfflinePlaybackState>> = query { realm ->
        realm.findAllPlaybackStates().map { it.toOfflinePlaybackState() }
    }

    override fun savePlaybackState(playbackState: PlaybackState, timeOut: Long): w<Any> {
        return transaction {
            // The timestamp is set after conversion, so it replaces whatever fromPlaybackState put
            // there.
            it.c(roPlaybackState().fromPlaybackState(playbackState).apply {
                timestamp = timeOut
            })
        }
    }

    override fun sync(): w<Any> = transaction {
        it.findAllPlaybackStates().a()
    }

    override fun getStation(stationId: Int): w<Station> = query { realm -> realm.findStationById(stationId).toStation() }

    /**
     * An empty id list gives an empty list without a query.
     */
    override fun getStations(stationIds: List<Int>): w<List<Station>> = query { realm ->
        if (stationIds.isEmpty()) emptyList() else realm.findStationsByIds(stationIds).map { it.toStation() }
    }

    /**
     * A single station goes through the list path, so one and many are written the same way.
     */
    override fun saveStation(station: Station): w<Any> = saveStations(listOf(station))
    override fun saveStations(stations: List<Station>): w<Any> = transaction { realm ->
        realm.a(stations.map { roStation().fromStation(it) })
    }

    override fun getAlbum(id: Int): w<Album> = query { realm ->
        realm.findAlbumById(id).toAlbum()
    }

    /**
     * An empty id list gives an empty list without a query.
     */
    override fun getReleases(releaseIds: List<Int>): w<List<Release>> {
        return query { realm ->
            if (releaseIds.isEmpty()) emptyList()
            else realm.findReleasesByIds(releaseIds).map { it.toRelease() }
        }
    }

    override fun saveAlbum(album: Album): w<Any> = saveAlbums(listOf(album))

    override fun saveAlbums(albums: List<Album>): w<Any> = transaction { realm ->
        realm.a(albums.map { roAlbum().fromAlbum(it) })
    }

    override fun getPlaylist(playlistId: Int): w<Playlist> {
        return query { realm -> realm.findPlaylistById(playlistId).toPlaylist() }
    }

    override fun getPlaylists(playlistIds: List<Int>): w<List<Playlist>> {
        // An empty id list gives an empty list without a query.
        return query { realm ->
            if (playlistIds.isEmpty()) {
                emptyList()
            }
            else {
                realm.findPlaylistsByIds(playlistIds).map { it.toPlaylist() }
            }
        }
    }

    override fun savePlaylist(playlist: Playlist): w<Any> = savePlaylists(listOf(playlist))

    override fun savePlaylists(playlists: List<Playlist>): w<Any> {
        return transaction {
            it.a(playlists.map { roPlaylist().fromPlaylist(it) })
        }
    }

    override fun getProduct(id: Int): w<roProduct> = query { realm ->
        realm.e(realm.findProductById(id)) as roProduct
    }

    override fun getProducts(productType: String): w<List<roProduct>> = query { realm ->
        realm.a(realm.findProductsByType(productType))
    }

    /**
     * A new product is built from the arguments, and the local instance is returned rather than
     * one read back from the store.
     */
    override fun getProductByCode(id: Int, productType: String, trackIds: List<Int>, date: Long): w<roProduct> = transaction {
        val item = roProduct()
        item.productId = id
        item.productType = productType
        item.trackIds.addAll(trackIds)
        item.addedDate = date
        it.d(item)
        item
    }

    /**
     * The product is changed inside the transaction, so the new lastSyncDate is saved when the
     * transaction commits.
     */
    override fun getProductForItem(itemId: Int, syncOut: Long): w<roProduct> = transaction {
        val item = it.findProductById(itemId)
        item.lastSyncDate = syncOut
        it.e(item) as roProduct
    }

    /**
     * Only lastPlayedDate changes. The product must already exist for findProductById to return
     * it.
     */
    override fun updateProduct(itemId: Int, now: Long): w<roProduct> = transaction {
        val product = it.findProductById(itemId)
        product.lastPlayedDate = now
        it.e(product) as roProduct
    }

    override fun clear(): w<Any> {
        return transaction {
            it.findAllProducts().a()
        }
    }

    override fun getArtist(artistId: Int): w<Artist> = query { realm ->
        realm.findArtistById(artistId).toArtist()
    }

    override fun saveArtist(artist: Artist): w<Any> = saveArtists(listOf(artist))

    override fun saveArtists(artists: List<Artist>): w<Any> {
        return transaction {
            it.a(artists.map { roArtist().fromArtist(it) })
        }
    }

    override fun getAlarms(): w<List<Alarm>> = query { realm ->
        realm.findAllAlarms().map { it.toAlarm() }
    }

    /**
     * A single alarm goes through the list path, so one and many are written the same way.
     */
    override fun saveAlarm(alarm: Alarm): w<Any> = saveAlarms(listOf(alarm))

    fun saveAlarms(alarms: List<Alarm>): w<Any> {
        return transaction { realm ->
            realm.a(alarms.map { roAlarm().fromAlarm(it) })
        }
    }

    override fun deleteItem(itemId: Int): w<Any> {
        return transaction { realm ->
            realm.findAlarmById(itemId).deleteFromRealm()
        }
    }
}

/*
 * Backs the LibraryStore interface with a local Realm database, turning app models into Realm
 * objects on write and back on read. attachContext installs the default configuration and schema
 * migration, and every other method relies on it having run. Reads run inside query blocks and
 * writes inside transaction blocks, and each method returns its result as an RxJava Single. Realm
 * objects that leave a block are either mapped to plain models or detached with copyFromRealm, so
 * callers never hold live Realm references. Skips, track history, playback states, stations,
 * albums, playlists, products, artists and alarms each have their own save, load and clear
 * methods.
 */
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
import com.gd.musiccloud.mjamsmm.R
import io.reactivex.Single
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration

class RealmDataStore : LibraryStore {
    /**
     * Reports the timestamp of every stored roSkip, so the ids returned here are the values that
     * removeItem wrote.
     */
    override fun getLibraryIds(): Single<List<Long>> =
        query {
            it.findAllSkips().map { it.timestamp }
        }

    /**
     * Points the default Realm at a file named after the app's name resource with schema version
     * 1, so databases written at version 0 go through Migration when they are next opened.
     */
    override fun attachContext(context: Context) {
        val config = RealmConfiguration.Builder()
            .name(context.getString(R.string.app_name) + ".realm")
            .schemaVersion(1L)
            .migration(Migration())
            .build()

        // Later default-Realm opens pick up this configuration, so it has to be in place before
        // any query or transaction runs.
        Realm.setDefaultConfiguration(config)

        // Opens the Realm once right away, which runs any pending migration now instead of on the
        // first data call; one branch closes the instance at once and the other leaves it open,
        // chosen by chooseByEnvironment.
        chooseByEnvironment({ openRealm().close() }, { openRealm() })
    }

    inner class Migration : RealmMigration {
        override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
            val schema = realm.schema

            // Version 0 schemas lack the fileSource and guid fields of roPlaybackState
            if (oldVersion == 0L) {
                // The new column is REQUIRED and cannot hold null, so the transform straight after
                // it fills every existing row; rows from older saves are treated as downloads.
                schema.get("roPlaybackState")?.addField("fileSource", String::class.java, FieldAttribute.REQUIRED)
                schema.get("roPlaybackState")?.transform { obj ->
                    obj.setString("fileSource", "Download")
                }

                // Same pattern for guid: add the required column, then give each existing row a
                // value so none is left unset.
                schema.get("roPlaybackState")?.addField("guid", String::class.java, FieldAttribute.REQUIRED)
                schema.get("roPlaybackState")?.transform { obj ->
                    obj.setString("guid", "")
                }
            }
        }
    }

    /**
     * Records the id as a new roSkip row using its timestamp field; insert adds a row rather than
     * updating one.
     */
    override fun removeItem(itemId: Long): Single<Any> {
        return transaction {
            it.insert(
                roSkip().apply {
                    timestamp = itemId
                }
            )
        }
    }

    /**
     * Deletes the skips older than timeExpire and returns how many there were, all in one write.
     */
    override fun getItemCount(timeExpire: Long): Single<Int> {
        return transaction { realm ->
            val results = realm.findExpiredSkips(timeExpire)
            val count = results.size

            // The size is read first because the results list is live and would be empty after
            // this call, so 3 expired skips give a count of 3 rather than 0.
            results.deleteAllFromRealm()

            return@transaction count
        }
    }

    /**
     * Stamps the local mix product's lastSyncDate with the given value inside the write so the
     * change is saved, then returns a detached copy.
     */
    override fun getProductById(itemId: Long): Single<roProduct> {
        return transaction {
            it.copyFromRealm(
                it.findLocalMixProduct()
                    .apply {
                        lastSyncDate = itemId
                    }
            ) as roProduct
        }
    }

    /**
     * An empty id list returns at once without querying the database.
     */
    override fun getTracksByIds(trackIds: List<Int>): Single<List<Track>> {
        return query {
            return@query if (trackIds.isEmpty()) {
                emptyList()
            }
            else {
                it.findTracksByIds(trackIds).map { it.toTrack() }
            }
        }
    }

    /**
     * Saves every track through insertOrUpdate, so tracks with existing keys are overwritten, then
     * returns the input list unchanged.
     */
    override fun filterTracks(tracks: List<Track>): Single<List<Track>> {
        return transaction {
            it.insertOrUpdate(tracks.map { roTrack().fromTrack(it) })

            tracks
        }
    }

    /**
     * The copy detaches the history rows so they stay readable after the Realm closes.
     */
    override fun getTrackHistory(): Single<List<roTrackHistory>> = query { realm ->
        return@query realm.copyFromRealm(realm.findTrackHistory(true))
    }

    /**
     * Writes or replaces the history row for this track, setting its last-played time to timeOut.
     */
    override fun updateItemState(id: Int, timeOut: Long): Single<Any> {
        return transaction {
            it.insertOrUpdate(roTrackHistory().apply {
                trackId = id
                lastPlayedDate = timeOut
            })
        }
    }

    /**
     * Gives every listed track the same last-played time; for ids 5 and 9 with now = 1000, both
     * rows end up with lastPlayedDate 1000.
     */
    override fun addTracks(trackIds: List<Int>, now: Long): Single<Any> {
        return transaction {
            it.insertOrUpdate(trackIds.map {
                roTrackHistory().apply {
                    this.trackId = it
                    this.lastPlayedDate = now
                }
            })
        }
    }

    /**
     * Deletes the history rows that findTrackHistory returns when called with false.
     */
    override fun clearLibrary(): Single<Any> {
        return transaction {
            it.findTrackHistory(false).deleteAllFromRealm()
        }
    }

    override fun getOfflineStates(): Single<List<OfflinePlaybackState>> = query { realm ->
        realm.findAllPlaybackStates().map { it.toOfflinePlaybackState() }
    }

    /**
     * Adds a new playback-state row built from the request and stamped with timeOut; each call
     * adds a row.
     */
    override fun savePlaybackState(playbackState: PlaybackState, timeOut: Long): Single<Any> {
        return transaction {
            it.insert(roPlaybackState().fromPlaybackState(playbackState).apply {
                timestamp = timeOut
            })
        }
    }

    /**
     * Removes every stored playback state, so getOfflineStates returns an empty list until
     * savePlaybackState runs again.
     */
    override fun sync(): Single<Any> = transaction {
        it.findAllPlaybackStates().deleteAllFromRealm()
    }

    override fun getStation(stationId: Int): Single<Station> = query { realm -> realm.findStationById(stationId).toStation() }

    override fun getStations(stationIds: List<Int>): Single<List<Station>> = query { realm ->
        if (stationIds.isEmpty()) emptyList() else realm.findStationsByIds(stationIds).map { it.toStation() }
    }

    /**
     * The single-item save methods here wrap the item in a list and reuse the list version, so
     * both paths write the same way.
     */
    override fun saveStation(station: Station): Single<Any> = saveStations(listOf(station))
    override fun saveStations(stations: List<Station>): Single<Any> = transaction { realm ->
        realm.insertOrUpdate(stations.map { roStation().fromStation(it) })
    }

    override fun getAlbum(id: Int): Single<Album> = query { realm ->
        realm.findAlbumById(id).toAlbum()
    }

    /**
     * Like getTracksByIds, an empty list skips the query.
     */
    override fun getReleases(releaseIds: List<Int>): Single<List<Release>> {
        return query { realm ->
            if (releaseIds.isEmpty()) emptyList()
            else realm.findReleasesByIds(releaseIds).map { it.toRelease() }
        }
    }

    override fun saveAlbum(album: Album): Single<Any> = saveAlbums(listOf(album))

    override fun saveAlbums(albums: List<Album>): Single<Any> = transaction { realm ->
        realm.insertOrUpdate(albums.map { roAlbum().fromAlbum(it) })
    }

    override fun getPlaylist(playlistId: Int): Single<Playlist> {
        return query { realm -> realm.findPlaylistById(playlistId).toPlaylist() }
    }

    override fun getPlaylists(playlistIds: List<Int>): Single<List<Playlist>> {
        return query { realm ->
            if (playlistIds.isEmpty()) {
                emptyList()
            }
            else {
                realm.findPlaylistsByIds(playlistIds).map { it.toPlaylist() }
            }
        }
    }

    override fun savePlaylist(playlist: Playlist): Single<Any> = savePlaylists(listOf(playlist))

    override fun savePlaylists(playlists: List<Playlist>): Single<Any> {
        return transaction {
            it.insertOrUpdate(playlists.map { roPlaylist().fromPlaylist(it) })
        }
    }

    /**
     * Returns a detached copy so the caller can read the product after the Realm closes.
     */
    override fun getProduct(id: Int): Single<roProduct> = query { realm ->
        realm.copyFromRealm(realm.findProductById(id)) as roProduct
    }

    override fun getProducts(productType: String): Single<List<roProduct>> = query { realm ->
        realm.copyFromRealm(realm.findProductsByType(productType))
    }

    /**
     * Builds a product from the given fields and saves it, replacing any product with the same
     * key.
     */
    override fun getProductByCode(id: Int, productType: String, trackIds: List<Int>, date: Long): Single<roProduct> = transaction {
        val item = roProduct()
        item.productId = id
        item.productType = productType
        item.trackIds.addAll(trackIds)
        item.addedDate = date
        // insertOrUpdate leaves item unmanaged, so the object returned below is the plain one
        // built above.
        it.insertOrUpdate(item)
        item
    }

    /**
     * Sets lastSyncDate on the managed product inside the write so the new value is saved, then
     * returns a detached copy.
     */
    override fun getProductForItem(itemId: Int, syncOut: Long): Single<roProduct> = transaction {
        val item = it.findProductById(itemId)
        item.lastSyncDate = syncOut
        it.copyFromRealm(item) as roProduct
    }

    /**
     * Same pattern as getProductForItem, but records the last-played time.
     */
    override fun updateProduct(itemId: Int, now: Long): Single<roProduct> = transaction {
        val product = it.findProductById(itemId)
        product.lastPlayedDate = now
        it.copyFromRealm(product) as roProduct
    }

    /**
     * Removes every stored product of every type.
     */
    override fun clear(): Single<Any> {
        return transaction {
            it.findAllProducts().deleteAllFromRealm()
        }
    }

    override fun getArtist(artistId: Int): Single<Artist> = query { realm ->
        realm.findArtistById(artistId).toArtist()
    }

    override fun saveArtist(artist: Artist): Single<Any> = saveArtists(listOf(artist))

    override fun saveArtists(artists: List<Artist>): Single<Any> {
        return transaction {
            it.insertOrUpdate(artists.map { roArtist().fromArtist(it) })
        }
    }

    /**
     * Maps every stored alarm to the app model.
     */
    override fun getAlarms(): Single<List<Alarm>> = query { realm ->
        realm.findAllAlarms().map { it.toAlarm() }
    }

    override fun saveAlarm(alarm: Alarm): Single<Any> = saveAlarms(listOf(alarm))

    /**
     * Adds new alarms and replaces existing ones in a single write; saveAlarm also goes through
     * here.
     */
    fun saveAlarms(alarms: List<Alarm>): Single<Any> {
        return transaction { realm ->
            realm.insertOrUpdate(alarms.map { roAlarm().fromAlarm(it) })
        }
    }

    /**
     * Deletes the alarm found by this id; unlike the other clear methods it removes one row only.
     */
    override fun deleteItem(itemId: Int): Single<Any> {
        return transaction { realm ->
            realm.findAlarmById(itemId).deleteFromRealm()
        }
    }
}

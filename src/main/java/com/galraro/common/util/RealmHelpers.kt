/*
 * Wraps Realm reads and writes in RxJava Singles and supplies the lookups those lambdas use. query
 * and transaction do nothing until subscribed. On each subscription they open a Realm on an io
 * thread, run the caller's lambda with it, emit the result or the error, and close the Realm in a
 * finally block. The lookups are extensions on a Realm the caller passes in. Single-row lookups
 * throw NoSuchElementException when nothing matches, and query and transaction pass that error on
 * without logging it. openRealm and closeRealm use chooseByEnvironment to pick between a timed,
 * logged variant and a plain one.
 */
package com.galraro.common.util

import com.galraro.common.Logger
import com.galraro.common.chooseByEnvironment
import com.galraro.data.realm.model.ProductType
import com.galraro.data.realm.model.roAlarm
import com.galraro.data.realm.model.roAlbum
import com.galraro.data.realm.model.roArtist
import com.galraro.data.realm.model.roPlaybackState
import com.galraro.data.realm.model.roPlaylist
import com.galraro.data.realm.model.roProduct
import com.galraro.data.realm.model.roRelease
import com.galraro.data.realm.model.roSkip
import com.galraro.data.realm.model.roStation
import com.galraro.data.realm.model.roTrack
import com.galraro.data.realm.model.roTrackHistory
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

/**
 * Gets the default Realm for the calling thread, which must later be closed on that same thread
 * through closeRealm; the first variant also logs the thread name and how long opening took.
 */
fun openRealm(): Realm {
    return chooseByEnvironment({
        val start = System.currentTimeMillis()
        val realm = Realm.getDefaultInstance()
        val current = Thread.currentThread()
        Logger.log("Realm INIT on ${current.name} in ${System.currentTimeMillis() - start}ms")
        realm
    }, {
        Realm.getDefaultInstance()
    })
}

/**
 * Closes a Realm from openRealm; the first variant also logs the thread name and the time the
 * close took.
 */
fun closeRealm(realm: Realm) {
    chooseByEnvironment({
        val start = System.currentTimeMillis()
        realm.close()
        val current = Thread.currentThread()
        Logger.log("Realm CLOSE on ${current.name} in ${System.currentTimeMillis() - start}ms")
    }, {
        realm.close()
    })
}

/**
 * Each subscription gets its own Realm, so resubscribing reruns the lambda against a newly opened
 * instance.
 */
fun <T> query(query: (Realm) -> T): Single<T> {
    return Single.create<T> { e: SingleEmitter<T> ->
        val realm = openRealm()
        // The Realm is opened before the try, so if opening fails, closeRealm is skipped and
        // nothing is logged here; Single.create still delivers that exception as an error.
        try {
            chooseByEnvironment({
                // In the timed variant the logged time also covers the onSuccess call, because the
                // log line comes after it.
                val start = System.currentTimeMillis()
                val result = query(realm)
                e.onSuccess(result)
                val current = Thread.currentThread()
                Logger.log("Realm QUERY on ${current.name} in ${System.currentTimeMillis() - start}ms")
            }, {
                val result = query(realm)
                e.onSuccess(result)
            })
        } catch (ex: Exception) {
            // The find helpers throw NoSuchElementException for a missing row; it still reaches
            // the subscriber as an error but is kept out of the error log.
            if (ex !is NoSuchElementException) {
                Logger.errorLogger.logError(ex)
            }
            e.onError(ex)
        } finally {
            // Runs whether the lambda succeeded or failed and after the result or error was
            // emitted, so the Realm is closed on the same io thread that opened it.
            closeRealm(realm)
        }
    }.subscribeOn(Schedulers.io())
}

/**
 * Like query, but the lambda runs inside executeTransaction, so its writes commit together; if the
 * lambda throws, Realm cancels the transaction and rethrows, and the catch below emits the error.
 */
fun <T> transaction(transaction: (Realm) -> T): Single<T> {
    return Single.create<T> { e: SingleEmitter<T> ->
        val realm = openRealm()
        try {
            chooseByEnvironment({
                val start = System.currentTimeMillis()
                var result: T? = null
                realm.executeTransaction {
                    // Success is emitted only after the commit has returned, so a commit failure
                    // is caught below and reaches the subscriber as an error.
                    result = transaction(it)
                    // The logged time is taken inside the transaction block, so it leaves out the
                    // commit.
                    val current = Thread.currentThread()
                    Logger.log("Realm TRANSACTION on ${current.name} in ${System.currentTimeMillis() - start}ms")
                }
                e.onSuccess(result as T)
            }, {
                var result: T? = null
                realm.executeTransaction {
                    result = transaction(it)
                }
                e.onSuccess(result as T)
            })
        } catch (ex: Exception) {
            if (ex !is NoSuchElementException) {
                Logger.errorLogger.logError(ex)
            }
            e.onError(ex)
        } finally {
            closeRealm(realm)
        }
    }.subscribeOn(Schedulers.io())
}

fun Realm.findAllSkips(): RealmResults<roSkip> {
    return this.where(roSkip::class.java).findAll()
}

/**
 * The comparison is strict: with timestamp 1000, a skip stamped 999 is returned and one stamped
 * 1000 is kept.
 */
fun Realm.findExpiredSkips(timestamp: Long): RealmResults<roSkip> {
    return this.where(roSkip::class.java).lessThan("timestamp", timestamp).findAll()
}

/**
 * If several rows have the LOCAL_MIX type, the first match Realm returns is used; if there is
 * none, NoSuchElementException is thrown.
 */
fun Realm.findLocalMixProduct(): roProduct {
    return this.where(roProduct::class.java).equalTo("productType", ProductType.LOCAL_MIX.value).findFirst() ?: throw NoSuchElementException("No local mix found")
}

/**
 * Matches rows whose trackId is in the list; ids with no stored row are simply absent, so the
 * result can be shorter than the list.
 */
fun Realm.findTracksByIds(trackIds: List<Int>): RealmResults<roTrack> {
    return this.where(roTrack::class.java).`in`("trackId", trackIds.toTypedArray()).findAll()
}

fun Realm.findAllPlaybackStates(): RealmResults<roPlaybackState> {
    return this.where(roPlaybackState::class.java).findAll()
}

fun Realm.findStationById(id: Int): roStation {
    return this.where(roStation::class.java).equalTo("stationId", id).findFirst() ?: throw NoSuchElementException("No station found")
}

fun Realm.findStationsByIds(stationIds: List<Int>): RealmResults<roStation> {
    return this.where(roStation::class.java).`in`("stationId", stationIds.toTypedArray()).findAll()
}

fun Realm.findAlbumById(id: Int): roAlbum {
    return this.where(roAlbum::class.java).equalTo("albumId", id).findFirst() ?: throw NoSuchElementException("No album found")
}

fun Realm.findReleasesByIds(releaseIds: List<Int>): RealmResults<roRelease> {
    return this.where(roRelease::class.java).`in`("releaseId", releaseIds.toTypedArray()).findAll()
}

fun Realm.findPlaylistById(id: Int): roPlaylist {
    return this.where(roPlaylist::class.java).equalTo("playlistId", id).findFirst() ?: throw NoSuchElementException("No playlist found")
}

fun Realm.findPlaylistsByIds(playlistIds: List<Int>): RealmResults<roPlaylist> {
    return this.where(roPlaylist::class.java).`in`("playlistId", playlistIds.toTypedArray()).findAll()
}

fun Realm.findProductById(id: Int): roProduct {
    return this.where(roProduct::class.java).equalTo("productId", id).findFirst() ?: throw NoSuchElementException("No product found")
}

fun Realm.findProductsByType(productType: String): RealmResults<roProduct> {
    // Rows with lastSyncDate -1 (unset, or removed) are left out, so only products that carry a
    // sync date are returned.
    return this.where(roProduct::class.java).equalTo("productType", productType).not().equalTo("lastSyncDate", -1L).findAll()
}

fun Realm.findAllProducts(): RealmResults<roProduct> {
    return this.where(roProduct::class.java).findAll()
}

/**
 * sorted=true orders by lastPlayedDate with the newest first; otherwise the order Realm returns is
 * kept.
 */
fun Realm.findTrackHistory(sorted: Boolean): RealmResults<roTrackHistory> {
    val query = this.where(roTrackHistory::class.java)
    return if (sorted) {
        query
                .sort("lastPlayedDate", Sort.DESCENDING)
                .findAll()
    } else {
        query.findAll()
    }
}

fun Realm.findArtistById(id: Int): roArtist {
    return this.where(roArtist::class.java).equalTo("artistId", id).findFirst() ?: throw NoSuchElementException("No artist found")
}

fun Realm.findAlarmById(id: Int): roAlarm {
    return this.where(roAlarm::class.java)
            .equalTo("alarmId", id)
            .findFirst() ?: throw NoSuchElementException("No alarm found")
}

fun Realm.findAllAlarms(): RealmResults<roAlarm> {
    return this.where(roAlarm::class.java).findAll()
}

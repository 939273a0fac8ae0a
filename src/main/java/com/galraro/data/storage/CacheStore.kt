/*
 * Declares cache operations that mix synchronous calls, such as getCacheKey, getCacheValue,
 * isCached and getCacheFile, with Single results for timestamps and clearing. getCacheValue and
 * getCacheKeyFor may return null, which callers must handle.
 */
package com.galraro.data.storage

import com.galraro.data.realm.model.roTrackHistory

import io.reactivex.Single

import java.io.File

/**
 * Cache access that mixes synchronous calls with deferred Single results.
 */
interface CacheStore {

    fun getLastSyncTime(): Single<Long>

    fun getCacheKey(id: Int, cached: Boolean): String

    fun getCacheValue(key: String): String?

    fun saveTrackHistory(value: List<roTrackHistory>)

    fun isCached(type: Int): Boolean

    fun clearCache(): Single<Any>

    fun getCacheFile(key: String): File

    fun getCacheKeyFor(id: Int): String?

    fun getLastUpdated(): Single<Long>

    fun isExpired(key: Int): Boolean

    fun clearAll(): Single<Any>

}

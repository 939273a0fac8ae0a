/*
 * Combines a synchronous auto-sync flag getter and setter with asynchronous calls to sync, clear
 * the cache, read sync time and interval, and look up a user by token.
 */
package com.galraro.presentation.profile.facade

import com.galraro.data.user.model.User

import io.reactivex.Single

interface UserSessionFacade {
    fun setAutoSync(enabled: Boolean)
    fun isAutoSync(): Boolean
    fun getLastSyncTime(): Single<Long>
    fun sync(): Single<Any>
    fun clearCache(): Single<Any>
    fun getUserByToken(token: String): Single<User>
    fun getSyncInterval(): Single<Long>
}

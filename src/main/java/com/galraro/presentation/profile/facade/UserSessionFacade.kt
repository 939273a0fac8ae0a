package com.galraro.presentation.profile.facade

import com.galraro.data.user.model.User

import io.reactivex.w

/**
 * Facade for auto-sync settings, syncing, clearing the cache and token lookup.
 */
interface UserSessionFacade {
    /**
     * Auto-sync is read and written synchronously; the other members are asynchronous.
     */
    fun setAutoSync(enabled: Boolean)
    fun isAutoSync(): Boolean
    fun getLastSyncTime(): w<Long>
    fun sync(): w<Any>
    fun clearCache(): w<Any>
    fun getUserByToken(token: String): w<User>
    fun getSyncInterval(): w<Long>
}

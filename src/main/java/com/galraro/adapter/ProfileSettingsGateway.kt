/*
 * Adapts the user, cache, player-setting and library stores to UserSessionFacade for the profile
 * settings screen. The two clearing methods run a library step and then a cache step in sequence,
 * and the settings methods read and write one player-state flag. The rest pass through unchanged
 * to the user or cache store.
 */
package com.galraro.adapter

import com.galraro.data.user.model.User
import com.galraro.data.storage.CacheStore
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.UserService
import com.galraro.presentation.profile.facade.UserSessionFacade
import io.reactivex.Single

class ProfileSettingsGateway(   private val userRepository    : UserService,
                                        val cacheRepository   : CacheStore,
                                private val settingRepository : PlayerState,
                                private val realmRepository   : LibraryStore) : UserSessionFacade
{
    override fun getUserByToken(language: String): Single<User> {
        // Refreshes the user with the given language through update, and that updated user is what
        // gets emitted.
        return userRepository.update(language = language)
    }

    override fun sync(): Single<Any> {
        // The cache is cleared only after the library clear succeeds. If the library step errors,
        // the cache is left untouched, and the result is the cache step's value.
        return realmRepository.clearLibrary()
                .flatMap { cacheRepository.clearCache() }
    }

    override fun clearCache(): Single<Any> {
        // Same ordering as sync, but with the broader clear and clearAll calls on the two stores.
        return realmRepository.clear()
                .flatMap { cacheRepository.clearAll() }
    }

    override fun setAutoSync(shouldAutoSync: Boolean) {
        // The auto-sync flag is written through setMobileDataStreamingAllowed, and isAutoSync reads
        // it back through isMobileDataStreamingAllowed, so the two stay paired only while both map
        // to the same stored setting.
        settingRepository.setMobileDataStreamingAllowed(shouldAutoSync)
    }

    override fun isAutoSync(): Boolean {
        return settingRepository.isMobileDataStreamingAllowed()
    }

    override fun getLastSyncTime(): Single<Long> {
        return cacheRepository.getLastSyncTime()
    }

    override fun getSyncInterval(): Single<Long> {
        // The value emitted here comes from getLastUpdated on the cache store, not from a stored
        // interval.
        return cacheRepository.getLastUpdated()
    }
}

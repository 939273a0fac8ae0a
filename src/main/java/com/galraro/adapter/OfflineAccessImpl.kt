/*
 * Answers the lost-network prompt from stored state. The prompt counts as dismissed when the auth
 * token grants catalogue offline rights, dismissing records an offline period, and isOnline reads
 * the allowOffline setting.
 */
package com.galraro.adapter

import com.galraro.data.storage.AuthService
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.UserService
import com.galraro.presentation.facade.LossOfNetworkFacade

class OfflineAccessImpl(
    private val authenticationTokenRepository: AuthService,
    private val settingRepository: PlayerState,
    private val userRepository: UserService
) : LossOfNetworkFacade {

    override fun isDismissed(): Boolean {
        val token = authenticationTokenRepository.getToken()
        // A missing token counts as not dismissed.
        return token?.hasCatalogueOfflineRight ?: false
    }

    override fun dismiss() {
        // The current time is the start of the offline period and DISMISS_DURATION is its length.
        settingRepository.setOffline(true,System.currentTimeMillis(), DISMISS_DURATION)
    }

    override fun isOnline(): Boolean {
        // When no settings are cached, the result is false.
        return userRepository.getSettings()?.allowOffline ?: false
    }

    companion object {
        // one hour in milliseconds
        private const val DISMISS_DURATION = 3600000L
    }
}

/*
 * Loads the profile user and links social accounts to it. With forceRefresh, getUser renews the
 * auth token, reloads the user and fetches settings, then returns that user. Otherwise it uses the
 * plain get. connectSocialAccount runs password login, OTP login, a user lookup by the token's
 * user id, a settings reload and a messaging-token update. On success it tracks the login; on any
 * error it restores the earlier token and, for Facebook, logs out.
 */
package com.galraro.adapter

import com.facebook.login.LoginManager
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserAccountType
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PreferenceService
import com.galraro.data.storage.UserService
import com.galraro.presentation.profile.facade.AccountFacade
import io.reactivex.Single

class ProfileInteractor(
    private val deviceRepository: DeviceStore,
    val authenticationTokenRepository: AuthService,
    val userRepository: UserService,
    val messagingTokenRepository: PreferenceService,
    val fbLoginManager: LoginManager,
    val analytics: AnalyticsTracker
) : AccountFacade {

    override fun getUser(forceRefresh: Boolean): Single<User> =

        if (forceRefresh)
            /**
             * The token is renewed first so the later calls use the fresh session. Settings are
             * fetched only for their effect, and the user passes through unchanged.
             */
            authenticationTokenRepository.get(deviceRepository.getDeviceId(), true)
                .flatMap { userRepository.get(true) }
                .flatMap { user ->
                    userRepository.fetchSettings().map { user }
                }
        else userRepository.get()

    override fun connectSocialAccount(type: String, token: String, secret: String): Single<User> {
        // This is captured before any call so it can be restored if the chain fails.
        val previousToken = authenticationTokenRepository.getToken()
        // The device is read once. Its uniqueId drives both the OTP login and the device-id lookup
        // for the messaging token.
        val device = deviceRepository.getDevice()

        // Add the social account to the user
        return userRepository.loginWithPassword(type, token, secret)
            .flatMap { authenticationTokenRepository.loginWithOtp(device.uniqueId, type, token, secret) }
            // Get the session token's user ID
            .flatMap { authToken ->
                val userId = authToken.userId ?: throw NullPointerException("failed to get userID")
                // Load the user using the returned User ID
                return@flatMap userRepository.getUser(userId)
            }
            .flatMap { user ->
                //Reload settings
                userRepository.fetchSettings().map { user }
            }
            .flatMap { user ->
                 // update the messaging token
                messagingTokenRepository.set(user.devices.findDeviceIdByUniqueId(device.uniqueId))
                    .map { user }
            }
            .doOnSuccess {
                // An empty string is tracked when no session token exists.
                analytics.trackLogin(userRepository.getSessionToken() ?: "")
            }
            .doOnError {
                // This runs for any error in the chain, including the NullPointerException thrown
                // when the token carries no user id.
                previousToken?.let { authenticationTokenRepository.refreshToken(it) }
                // log out of Facebook if a Facebook account failed to connect
                if (type == UserAccountType.FACEBOOK.type)
                    // Logout happens only for the Facebook account type.
                    fbLoginManager.logOut()
            }
    }
}

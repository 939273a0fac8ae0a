/*
 * Runs credential and OAuth login as single reactive chains. Each chain gets a new auth token,
 * checks the device, loads the user and their settings, and stores the matching device id as the
 * messaging token. On success it reports the login to analytics. On any error it restores the
 * token saved beforehand, and a failed Facebook login also logs out of the Facebook SDK.
 */
package com.galraro.adapter

import com.facebook.login.LoginManager
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.data.authentication.model.AuthenticationToken
import com.galraro.data.user.model.Settings
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserAccountType
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.PreferenceService
import com.galraro.data.storage.UserService
import com.galraro.presentation.login.facade.LoginService
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Single

class LoginInteractorImpl(
    val authenticationTokenRepository: AuthService,
    val userRepository: UserService,
    private val deviceRepository: DeviceStore,
    private val realmRepository: LibraryStore,
    val messagingTokenRepository: PreferenceService,
    val fbLoginManager: LoginManager,
    val analytics: AnalyticsTracker
) : LoginService {

    override fun getLoginToken(): Single<String> {
            // If the username is null, UsernameMapper throws, and the returned Single fails with
            // that error.
            return userRepository.get().map(Function<User, String> {
                UsernameMapper.toUsername(it)
            })
        }

    override fun loginWithCredentials(username: String, password: String): Single<Any> {
        // This token is read before the login call so the error handler can put it back if any
        // later step fails.
        val tokenBackup = authenticationTokenRepository.getToken()
        val device = deviceRepository.getDevice()

        return authenticationTokenRepository.loginByCredentials(device.uniqueId, username, password).flatMap { authToken ->
            userRepository.checkDevice(device).map(Function<Boolean, AuthenticationToken> {
                authToken
            })
        }.flatMap { authToken ->
            authToken.userId?.let {
                // When userId is null, the exception thrown here becomes an error of the chain,
                // which triggers the token restore below.
                userRepository.getUser(it)
            } ?: throw NullPointerException("failed to get userID")
        }.flatMap {
            // The user returned by getUser is not used further; the user emitted by this lookup is
            // the one whose devices are read below.
            userRepository.getUserByEmail(device.language)
        }.flatMap { user ->
            userRepository.fetchSettings().map(Function<Settings, User> {
                user
            })
        }
            .flatMap {
                // This finds the id of the user's device whose unique id matches this device's and
                // stores it; set's result is what the login Single emits.
                messagingTokenRepository.set(it.devices.findDeviceIdByUniqueId(device.uniqueId))
            }
            .doOnSuccess {
                analytics.trackLogin(userRepository.getSessionToken() ?: "")
            }.doOnError(Consumer<Throwable> {
                tokenBackup?.let { authenticationTokenRepository.refreshToken(it) }
            })
    }

    override fun loginWithOAuth(type: String, token: String, secret: String): Single<Any> {
        val tokenBackup = authenticationTokenRepository.getToken()
        val device = deviceRepository.getDevice()

        return authenticationTokenRepository.loginWithOtp(device.uniqueId, type, token, secret).flatMap { authToken ->
                    userRepository.checkDevice(device).map(Function<Boolean, AuthenticationToken> {
                        authToken
                    })
                }
                .flatMap { authToken ->
                    val userId = authToken.userId
                    userId?.let {
                        userRepository.getUser(it)
                    } ?: throw NullPointerException("failed to get userID")
                }
                .flatMap {
                    userRepository.getUserByEmail(device.language)
                }.flatMap { user ->
                    userRepository.fetchSettings().map(Function<Settings, User> {
                        user
                    })
                }
                .flatMap {
                    messagingTokenRepository.set(it.devices.findDeviceIdByUniqueId(device.uniqueId))
                }
                .doOnSuccess {
                    analytics.trackLogin(userRepository.getSessionToken() ?: "")
                }.doOnError(Consumer<Throwable> {
                    tokenBackup?.let { authenticationTokenRepository.refreshToken(it) }
                    // Only Facebook logins are logged out of the SDK on failure; other types only
                    // get the token restore.
                    if(type == UserAccountType.FACEBOOK.type) {
                        fbLoginManager.logOut()
                    }

                })
    }
}

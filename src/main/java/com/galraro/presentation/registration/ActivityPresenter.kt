/*
 * Runs a device's registration or login and reports progress to a callback as integer status
 * codes. start stores the flow type and callback, replays the current status, and calls register
 * only while status is still 0. register sets status 1 and runs either the device flow or the
 * MSISDN flow, each an RxJava Single that ends with one final setStatus call. The device flow ends
 * in 2 or 3, and the MSISDN flow ends in 4 to 7. start must come before retry, because register
 * reads the lateinit type and setStatus calls the lateinit callback.
 */
package com.galraro.presentation.registration

import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.common.util.parseOAuthError
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.device.DeviceInfo
import com.galraro.data.user.model.LoginType
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PreferenceService
import com.galraro.data.storage.UserService
import io.reactivex.Single

class ActivityPresenter(private val deviceRepository: DeviceStore,
                        val userRepository: UserService,
                        val authenticationTokenRepository: AuthService,
                        val messagingTokenRepository: PreferenceService,
                        val analytics: AnalyticsTracker,
                        private val configuration: Configuration) {

    companion object

    /**
     * Reading this before start has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var type: String
    private lateinit var onStatusChange: (status: Int, reRegister: Boolean) -> Unit

    /**
     * Status 0 means no registration has run yet, and 1 means a chain is in flight.
     */
    private var status: Int = 0

    fun start(type: String, onStatusChange: (status: Int, reRegister: Boolean) -> Unit) {
        this.type = type
        this.onStatusChange = onStatusChange
        // This replays the stored status with reRegister true, so a callback attached late sees
        // the current state. For example, at status 2 it receives (2, true) and no new chain
        // starts.
        setStatus(status, true)

        if (status == 0) {
            register()
        }
    }

    /**
     * This restarts the flow for the stored type whatever the current status is, even after
     * success.
     */
    fun retry() {
        register()
    }

    private fun register() {
        setStatus(1)
        // Any other type throws synchronously, after the status has already been set to 1.
        when (type) {
            "RBD" -> registerDevice()
            "HHE" -> registerMsisdn()
            else -> throw IllegalStateException("unknown type")
        }
    }

    /**
     * Only start's replay passes true here, and every other update passes false.
     */
    private fun setStatus(newStatus: Int, flag: Boolean = false) {
        status = newStatus
        onStatusChange(newStatus, flag)
    }



    private fun applyTheme(theme: String?) {
        // The match is a case-insensitive substring test, and a null action leaves the theme
        // unchanged.
        if (theme?.contains("theme/evercoss", true) == true) {
            deviceRepository.setTheme(DeviceInfo.Theme.EVERCOSS)
        }
    }

    /**
     * Each flatMap maps back to the user so later steps still have it. An error at any step ends
     * in status 3.
     */
    private fun registerDevice() {
        val device = deviceRepository.getDevice()

        userRepository.registerByType(device, LoginType.DEVICE)
                .doOnSuccess { applyTheme(it.action) }
                .flatMap { user ->
                    authenticationTokenRepository
                            .loginWithLogins(device.uniqueId, device.token, user.logins)
                            .map { user }
                }
                .flatMap { user -> userRepository.fetchSettings().map { user } }
                .flatMap { user ->
                    messagingTokenRepository.set(user.devices.findDeviceIdByUniqueId(device.uniqueId))
                }
                .doOnSuccess {
                    // If no session token is stored, an empty string is tracked.
                    analytics.trackLogin(userRepository.getSessionToken() ?: "")
                }.cacheOnMain().subscribeWithHandlers(
                        onSuccess = { setStatus(2) },
                        onError = { setStatus(3) }
                )
    }

    private fun registerMsisdn() {
        val device = deviceRepository.getDevice()

        userRepository.getPreference(configuration.msisdnUrl)
                .flatMap { encryptedMsisdn -> authenticationTokenRepository.getTokenByMsisdn(device.uniqueId, encryptedMsisdn) }
                .doOnSuccess { token ->
                    val msisdn = token.uniqueName ?: throw NullPointerException("failed to get msisdn")
                    // The session token becomes the token's uniqueName. A null uniqueName throws
                    // here, which fails the Single and routes it to onErrorResumeNext.
                    userRepository.setSessionToken(msisdn)
                }
                .flatMap { token -> userRepository.checkDevice(device).map { token } }
                .flatMap { token -> userRepository.validateLogin(token.uniqueName!!, device.token, LoginType.MSISDN).map { token } }
                .flatMap { authToken ->
                    val userId = authToken.userId ?: throw NullPointerException("failed to get userID")
                    // The user loaded by id is not passed on. The user used afterwards comes from
                    // getUserByEmail(device.language).
                    userRepository.getUser(userId)
                }.flatMap {
                    userRepository.getUserByEmail(device.language)
                }
                .flatMap { user -> userRepository.fetchSettings().map { user } }
                .flatMap { user ->
                    messagingTokenRepository.set(user.devices.findDeviceIdByUniqueId(device.uniqueId)).map { user }
                }
                .map { user -> if (user.hasActiveSub) 4 else 5 }
                .doOnSuccess {
                    // This passes true as the second argument, unlike the tracking call in
                    // registerDevice.
                    analytics.trackLogin(userRepository.getSessionToken() ?: "", true)
                }.onErrorResumeNext { throwable ->
                    val error = throwable.parseOAuthError()
                    if (error != null) {

                        // A code that isn't numeric becomes null and falls through to 7. A 604
                        // description with no '|' is passed whole to loginWithMsisdn.
                        when (error.errorCode.toIntOrNull()) {
                            600, 603 -> Single.just(6)
                            // the MSISDN to register with precedes the first '|' of the description
                            604 -> loginWithMsisdn(error.errorDescription.split("|").first())
                            else -> Single.just(7)
                        }
                    } else {
                        // Errors that parseOAuthError does not recognise resolve to status 7
                        // rather than failing the Single.
                        Single.just(7)
                    }

                }.cacheOnMain().subscribeWithHandlers(
                        onSuccess = { setStatus(it) },
                        onError = { setStatus(7) }
                )
    }

    /**
     * This registers a new user for the given MSISDN and then repeats the login, device check,
     * settings and messaging steps. It returns 4 or 5 depending on hasActiveSub. It has no error
     * handler of its own, so a failure reaches the subscriber's onError and becomes status 7.
     */
    private fun loginWithMsisdn(msisdn: String): Single<Int> {
        val device = deviceRepository.getDevice()
        return userRepository.registerByType(device, LoginType.MSISDN, msisdn)
                .doOnSuccess { userRepository.setSessionToken(msisdn) }
                .flatMap { user ->
                    authenticationTokenRepository
                            .loginWithLogins(device.uniqueId, device.token, user.logins)
                            .map { user }
                }
                .flatMap { user -> userRepository.checkDevice(device).map { user } }
                .flatMap { user -> userRepository.fetchSettings().map { user } }
                .flatMap { user ->
                    messagingTokenRepository.set(user.devices.findDeviceIdByUniqueId(device.uniqueId)).map { user }
                }
                .map { user -> if (user.hasActiveSub) 4 else 5 }
                .doOnSuccess {
                    analytics.trackLogin(userRepository.getSessionToken() ?: "", true)
                }
    }
}

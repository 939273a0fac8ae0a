/*
 * Runs the MSISDN login and registration flows as RxJava Single chains in which each step starts
 * only after the previous one succeeds. Both flows read the device once, call the auth and user
 * services, and refresh settings. They store, through the preference service, the device ID found
 * in the user's device list for this device's unique ID. They end with SUCCESS or SUB_REQUIRED
 * depending on whether the user has an active subscription. A failing step ends the Single with
 * its error, so later steps and the analytics login event are skipped.
 */
package com.galraro.adapter

import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PackageService
import com.galraro.data.storage.PreferenceService
import com.galraro.data.storage.UserService
import com.galraro.data.user.model.LoginType
import com.galraro.presentation.otp.facade.OtpContract
import com.galraro.presentation.otp.facade.OtpContract.OtpResult
import com.galraro.presentation.otp.facade.OtpContract.OtpResult.OtpResultStatus
import io.reactivex.Single

class OtpLoginInteractor(
        val authenticationTokenRepository: AuthService,
        private val deviceRepository: DeviceStore,
        val userRepository: UserService,
        val messagingTokenRepository: PreferenceService,
        private val packageRepository: PackageService,
        val analytics: AnalyticsTracker
) : OtpContract {
    /**
     * Fetches a token for the device's unique ID and the current session token (an empty string
     * when there is none), then checks the device and validates the login with the token's unique
     * name. A null unique name or user ID throws inside its lambda, and RxJava turns that into an
     * error of the returned Single.
     */
    override fun verifyAndLogin(): Single<OtpResult> = deviceRepository.getDevice()
            .let { device ->
                authenticationTokenRepository
                        .getTokenByMsisdn(device.uniqueId, userRepository.getSessionToken() ?: "", true)
                        .flatMap { authToken ->
                            userRepository.checkDevice(device).map { authToken }
                        }
                        .flatMap { authToken ->
                            userRepository.validateLogin(authToken?.uniqueName!!, device.token, LoginType.MSISDN).map { authToken }
                        }
                        .flatMap { authToken ->
                            userRepository.getUser(authToken?.userId
                                    ?: throw NullPointerException("failed to get userID"))
                        }
                        .flatMap { user -> userRepository.getUserByEmail(device.language) }
                        .flatMap { user -> userRepository.fetchSettings().map { user } }
                        .flatMap { user -> messagingTokenRepository.set(findDeviceIdByUniqueId(user.devices, device.uniqueId)).map { user } }
                        .map { user ->
                            when {
                                // The result depends on the user emitted by getUserByEmail: an
                                // active subscription gives SUCCESS, and anything else gives
                                // SUB_REQUIRED.
                                user.hasActiveSub -> OtpResult(OtpResultStatus.SUCCESS)
                                else -> OtpResult(OtpResultStatus.SUB_REQUIRED)
                            }
                        }
                        .doOnSuccess { analytics.trackLogin(userRepository.getSessionToken() ?: "", isMsisdnLogin = true) }

            }

    /**
     * Registers the device by MSISDN and stores the MSISDN as the session token as soon as
     * registration succeeds, before the analytics event at the end reads the session token. It
     * then logs in with the returned user's logins, checks the device and refreshes settings,
     * passing the registered user through each step.
     */
    override fun registerWithMsisdn(msisdn: String): Single<OtpResult> =
            deviceRepository.getDevice()
                    .let { device ->
                        userRepository
                                .registerByType(device, LoginType.MSISDN, msisdn)
                                .doOnSuccess { userRepository.setSessionToken(msisdn) }
                                .flatMap { user ->
                                    authenticationTokenRepository.loginWithLogins(
                                            device.uniqueId,
                                            device.token,
                                            user.logins
                                    ).map { user }
                                }
                                .flatMap { user -> userRepository.checkDevice(device).map { user } }
                                .flatMap { user -> userRepository.fetchSettings().map { user } }
                                .flatMap { user -> messagingTokenRepository.set(findDeviceIdByUniqueId(user.devices, device.uniqueId)).map { user } }
                                .map { user ->
                                    when {
                                        user.hasActiveSub -> OtpResult(OtpResultStatus.SUCCESS)
                                        else -> OtpResult(OtpResultStatus.SUB_REQUIRED)
                                    }
                                }
                                .doOnSuccess { analytics.trackLogin(userRepository.getSessionToken() ?: "", isMsisdnLogin = true) }
                    }

    /**
     * Passes the transaction ID straight to the package service's cancelPackage call and returns
     * its result unchanged.
     */
    override fun fetchPackageByTransaction(transactionId: String) = packageRepository.cancelPackage(transactionId)

    /**
     * Refreshes the token for the stored device ID, then force-reloads the user, then fetches
     * settings. Each call starts only after the previous one emits, and the Single emits the
     * settings result.
     */
    override fun refreshUserSettings(): Single<Any> = authenticationTokenRepository
            .get(deviceRepository.getDeviceId(), true)
            .flatMap { userRepository.get(forceRefresh = true) }
            .flatMap { userRepository.fetchSettings() }
}

/*
 * Runs two login flows that each end in an OtpResult saying whether the user has an active
 * subscription. verifyOtp checks the code and registers the device by MSISDN, while
 * loginWithAuthToken starts from a stored token that is fetched remotely if expired. Both then
 * store the MSISDN as the session token, check the device, fetch settings and save the messaging
 * device id before mapping the user to a result and recording the login in analytics.
 */
package com.galraro.adapter

import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PreferenceService
import com.galraro.data.storage.UserService
import com.galraro.data.user.model.LoginType
import com.galraro.presentation.otp.facade.OtpInteractor2
import io.reactivex.Single

class OtpLoginInteractor2(private val analytics : AnalyticsTracker,
                          private val userRepository: UserService,
                          private val deviceRepository: DeviceStore,
                          private val authenticationTokenRepository: AuthService,
                          private val messagingTokenRepository : PreferenceService
) : OtpInteractor2 {
    override fun requestOtp(msisdn: String): Single<Any> {
        return userRepository.requestOtp(msisdn)
    }

    override fun verifyOtp(msisdn: String, otp: String): Single<OtpInteractor2.OtpResult> {
        // Read once and reused for token login, the device check and the messaging id lookup;
        // registerByType below reads the device again on its own.
        val device = deviceRepository.getDevice()
        // Any failing step ends the chain with an error, so the session token, messaging id and
        // analytics steps after it are skipped.
        return userRepository.validateOtp(msisdn, otp)
                .flatMap { userRepository.registerByType(deviceRepository.getDevice(), LoginType.MSISDN, msisdn) }
                .doOnSuccess { userRepository.setSessionToken(msisdn) }
                .flatMap {
                    // Here it is the user from registerByType; map { _ -> it } drops the login
                    // result so that same user keeps flowing down the chain.
                    authenticationTokenRepository.loginWithLogins(device.uniqueId, device.token, it.logins)
                            .map { _ -> it }
                }
                .flatMap {
                    // The device check runs only after token login succeeds, and its result is
                    // dropped the same way.
                    userRepository.checkDevice(device)
                            .map { _ -> it }
                }
                .flatMap { userRepository.fetchSettings().map { _ -> it } }
                .flatMap { user -> messagingTokenRepository.set(findDeviceIdByUniqueId(user.devices, deviceId = device.uniqueId)).map{user} }
                .map {
                    // Only hasActiveSub decides the code: true gives SUCCESS, false gives
                    // SUB_REQUIRED; analytics then logs the stored session token, or an empty
                    // string if none.
                    if(it.hasActiveSub){
                        OtpInteractor2.OtpResult(OtpInteractor2.OtpResult.OtpResultCode.SUCCESS)
                    }else{
                        OtpInteractor2.OtpResult(OtpInteractor2.OtpResult.OtpResultCode.SUB_REQUIRED)
                    }
                }
                .doOnSuccess { analytics.trackLogin(msisdn = userRepository.getSessionToken() ?: "", isPinLogin = true) }
    }

    override fun loginWithAuthToken(msisdn: String): Single<OtpInteractor2.OtpResult> {
        val device = deviceRepository.getDevice()
        // Early stages pass the auth token forward with map so later steps can read its uniqueName
        // and userId; a null userId throws inside flatMap, which fails the Single instead of
        // escaping to the caller.
        return authenticationTokenRepository.getTokenByMsisdn(device.uniqueId, msisdn, remoteIfExpired = true)
                .doOnSuccess { userRepository.setSessionToken(msisdn) }
                .flatMap { authToken -> userRepository.checkDevice(device).map { authToken } }
                .flatMap { authToken -> userRepository.validateLogin(authToken.uniqueName!!, device.token, LoginType.MSISDN).map { authToken } }
                .flatMap { authToken -> userRepository.getUser(authToken.userId ?: throw NullPointerException("failed to get userID")) }
                .flatMap { userRepository.getUserByEmail(device.language) }
                .flatMap { user -> userRepository.fetchSettings().map { user } }
                .flatMap { user -> messagingTokenRepository.set(findDeviceIdByUniqueId(user.devices, deviceId = device.uniqueId)).map{user} }
                .map {
                    if(it.hasActiveSub){
                        OtpInteractor2.OtpResult(OtpInteractor2.OtpResult.OtpResultCode.SUCCESS)
                    }else{
                        OtpInteractor2.OtpResult(OtpInteractor2.OtpResult.OtpResultCode.SUB_REQUIRED)
                    }
                }
                .doOnSuccess { analytics.trackLogin(msisdn = userRepository.getSessionToken() ?: "", isPinLogin = true) }
    }


}

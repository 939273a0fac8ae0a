/*
 * Saves an entered MSISDN by storing it as the session token in the user service.
 */
package com.galraro.adapter

import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.UserService
import com.galraro.presentation.otp.facade.OtpInteractor

class OtpInteractorImpl(
    private val deviceRepository: DeviceStore,
    private val userRepository: UserService)
    : OtpInteractor {

    override fun saveMsisdn(msisdn: String) {
        userRepository.setSessionToken(msisdn)
    }
}

package com.galraro.presentation.otp.facade

import io.reactivex.Single

/**
 * Mobile number registration: request a PIN, verify it, or log in with a known number.
 */
interface OtpInteractor2 {
    fun requestOtp(msisdn: String): Single<Any>
    fun verifyOtp(msisdn: String, otp: String): Single<OtpResult>
    fun loginWithAuthToken(msisdn: String): Single<OtpResult>

    /**
     * Separate from OtpContract.OtpResult; MobileRegisterPresenter branches on its code.
     */
    data class OtpResult(val code: OtpResultCode) {
        enum class OtpResultCode { SUCCESS, SUB_REQUIRED }
    }
}

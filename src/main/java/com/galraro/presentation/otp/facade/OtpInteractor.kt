package com.galraro.presentation.otp.facade

/**
 * Stores the number given for sign-up before the subscribe process.
 */
interface OtpInteractor {
    fun saveMsisdn(msisdn: String)
}

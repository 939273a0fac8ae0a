package com.galraro.presentation.otp.facade

import io.reactivex.Single

/**
 * Account creation and purchase status calls behind the subscription process screen.
 */
interface OtpContract {
    fun verifyAndLogin(): Single<OtpResult>
    fun registerWithMsisdn(msisdn: String): Single<OtpResult>
    fun fetchPackageByTransaction(transactionId: String): Single<Any>
    fun refreshUserSettings(): Single<Any>

    /**
     * Outcome of a successful call. SUB_REQUIRED means a subscription is still needed.
     */
    data class OtpResult(val status: OtpResultStatus) {
        enum class OtpResultStatus { SUCCESS, SUB_REQUIRED }
    }
}

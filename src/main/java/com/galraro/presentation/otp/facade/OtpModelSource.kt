package com.galraro.presentation.otp.facade

import com.galraro.data.packages.model.response.PurchaseCost
import io.reactivex.Single

/**
 * Payment OTP calls: a purchase without the code sends it, a purchase with it confirms.
 */
interface OtpModelSource {
    fun purchasePackage(key: String, tierId: Int, singlePayment: Boolean): Single<Any>
    /**
     * Confirming step: takes the code the first call sent and returns the purchase cost.
     */
    fun purchasePackageWithOtp(key: String, tierId: Int, singlePayment: Boolean, otp: String): Single<PurchaseCost>
}

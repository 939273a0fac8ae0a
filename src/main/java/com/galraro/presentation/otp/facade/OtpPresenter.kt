package com.galraro.presentation.otp.facade

import com.galraro.data.packages.model.response.ConsentGateway
import com.galraro.data.packages.model.response.PackageCost
import com.galraro.data.packages.model.response.PackageSetting
import com.galraro.data.packages.model.response.PurchaseCost
import io.reactivex.Single
import retrofit2.Response

/**
 * Packages, consent gateway and purchase calls behind the subscribe screen.
 */
interface OtpPresenter {
    fun getPackageSettings(): Single<PackageSetting>
    fun getPackageCosts(key: String): Single<List<PackageCost>>
    fun getConsentGateway(userId: Int): Single<ConsentGateway>
    /**
     * Returns the Retrofit Response itself, so the caller sees the HTTP status as well as the
     * body.
     */
    fun getPurchaseCost(key: String, tierId: Int, singlePayment: Boolean): Single<Response<PurchaseCost>>
    fun clearPackages(): Single<Any>
    fun getTerms(): Single<String>
    /**
     * Synchronous, unlike the other calls here.
     */
    fun isDeviceSupported(): Boolean
}

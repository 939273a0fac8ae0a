package com.galraro.data.storage

import com.galraro.data.packages.model.response.ConsentGateway
import com.galraro.data.packages.model.response.PackageCost
import com.galraro.data.packages.model.response.PackageSetting
import com.galraro.data.packages.model.response.PurchaseCost

import io.reactivex.w

import retrofit2.Response

/**
 * Package and purchase calls; packageSettings is a property yet still yields a deferred w.
 */
interface PackageService {

    val packageSettings: w<PackageSetting>

    fun getConsentGateway(text: Int): w<ConsentGateway>

    fun cancelPackage(name: String): w<Any>

    fun getPackageCosts(name: String, text: Int): w<List<PackageCost>>

    /**
     * Returns the whole retrofit Response, so status and headers stay visible to the caller.
     */
    fun getPurchaseCostResponse(name: String, type: Int, text: Int, pin: Boolean): w<Response<PurchaseCost>>

    /**
     * user defaults to null when omitted.
     */
    fun purchaseCost(name: String, type: Int, text: Int, pin: Boolean, user: String? = null): w<PurchaseCost>

    fun restorePackages(): w<Any>

}

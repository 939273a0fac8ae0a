/*
 * Declares package settings, consent, cost, cancel, restore and purchase calls, each returning a
 * Single.
 */
package com.galraro.data.storage

import com.galraro.data.packages.model.response.ConsentGateway
import com.galraro.data.packages.model.response.PackageCost
import com.galraro.data.packages.model.response.PackageSetting
import com.galraro.data.packages.model.response.PurchaseCost

import io.reactivex.Single

import retrofit2.Response

/**
 * Package and purchase calls.
 */
interface PackageService {

    fun getPackageSettings(): Single<PackageSetting>

    fun getConsentGateway(text: Int): Single<ConsentGateway>

    fun cancelPackage(name: String): Single<Any>

    fun getPackageCosts(name: String, text: Int): Single<List<PackageCost>>

    /**
     * Unlike purchaseCost, the result is wrapped in a Retrofit Response, so callers can read the
     * HTTP status and headers as well as the body.
     */
    fun getPurchaseCostResponse(name: String, type: Int, text: Int, pin: Boolean): Single<Response<PurchaseCost>>

    /**
     * Takes the same first four arguments as getPurchaseCostResponse plus an optional user, which
     * is null when omitted.
     */
    fun purchaseCost(name: String, type: Int, text: Int, pin: Boolean, user: String? = null): Single<PurchaseCost>

    fun restorePackages(): Single<Any>

}

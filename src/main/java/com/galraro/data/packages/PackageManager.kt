/*
 * Implements PackageService by forwarding each call to a private Retrofit interface whose
 * annotations define the HTTP method, path and query for every request. The class adds no logic,
 * caching or error handling, so callers receive the Single that Retrofit produced, errors
 * included. Several parameters are sent under different query names than the Kotlin names suggest:
 * tunedId goes out as applicationId or deviceId, isMiPesa as singlePayment and data as otp.
 */
package com.galraro.data.packages

import android.content.Context
import com.galraro.data.packages.model.response.ConsentGateway
import com.galraro.data.packages.model.response.PackageCost
import com.galraro.data.packages.model.response.PackageSetting
import com.galraro.data.packages.model.response.PurchaseCost
import com.galraro.data.storage.PackageService
import io.reactivex.Single
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class PackageManager(private val context: Context, authenticatedRetrofit: Retrofit) : PackageService {

    /**
     * Built once per instance from the Retrofit passed in, which therefore must supply the base
     * URL, any authentication and a call adapter able to return Single.
     */
    private val serviceApi: PackageServiceApi = authenticatedRetrofit.create(PackageServiceApi::class.java)

    override fun getPackageSettings(): Single<PackageSetting> {
        return serviceApi.settings
    }

    override fun getPackageCosts(key: String, tunedId: Int): Single<List<PackageCost>> {
        // tunedId is sent as the applicationId query, e.g. key "abc", tunedId 7 gives GET
        // packages/abc/costs?applicationId=7.
        return serviceApi.getAllCosts(key, tunedId)
    }

    override fun purchaseCost(key: String, costId: Int, tunedId: Int, isMiPesa: Boolean, data: String?): Single<PurchaseCost> {
        // isMiPesa becomes the singlePayment query and data the otp query; Retrofit leaves a null
        // query value out, so a null data sends no otp parameter.
        return serviceApi.purchaseCost(key, costId, tunedId, isMiPesa, data)
    }

    /**
     * Same POST as purchaseCost but with no otp query, and wrapped in Response so the caller can
     * read the HTTP status code.
     */
    override fun getPurchaseCostResponse(key: String, costId: Int, tunedId: Int, isMiPesa: Boolean): Single<Response<PurchaseCost>> {
        return serviceApi.purchaseCostWithResponseCode(key, costId, tunedId, isMiPesa)
    }

    override fun cancelPackage(transactionId: String): Single<Any> {
        // Sends GET packages/checksubscriptionstatus with transactionId as its query.
        return serviceApi.checkSubscriptionStatus(transactionId)
    }

    override fun restorePackages(): Single<Any> {
        // Sends GET packages/requestcancelsubscription with no parameters.
        return serviceApi.requestCancelSubscription()
    }

    override fun getConsentGateway(costId: Int): Single<ConsentGateway> {
        return serviceApi.getConsentGateway(costId)
    }

    private interface PackageServiceApi {

        @get:GET("packages/settings")
        val settings: Single<PackageSetting>

        @GET("packages/{key}/costs")
        fun getAllCosts(@Path("key") key: String, @Query("applicationId") applicationId: Int): Single<List<PackageCost>>

        @POST("packages/{key}/purchasecost/{costId}")
        fun purchaseCost(@Path("key") key: String, @Path("costId") costId: Int, @Query("deviceId") deviceId: Int, @Query("singlePayment") single: Boolean, @Query("otp") otp: String?): Single<PurchaseCost>

        @POST("packages/{key}/purchasecost/{costId}")
        fun purchaseCostWithResponseCode(@Path("key") key: String, @Path("costId") costId: Int, @Query("deviceId") deviceId: Int, @Query("singlePayment") single: Boolean): Single<Response<PurchaseCost>>

        @GET("packages/checksubscriptionstatus")
        fun checkSubscriptionStatus(@Query("transactionId") transactionId: String): Single<Any>

        @GET("packages/requestcancelsubscription")
        fun requestCancelSubscription(): Single<Any>

        @GET("packages/consentgateway/{costId}")
        fun getConsentGateway(@Path("costId") costId: Int): Single<ConsentGateway>

    }

}

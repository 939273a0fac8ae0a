/*
 * Adapts the package, user, device, terms and configuration sources to OtpPresenter for the
 * package purchase screen. Most methods pass straight through to one store. getTerms and
 * getPurchaseCost first load the user. getTerms then uses the user id to fetch the terms, and
 * getPurchaseCost uses the user's device list to resolve the local device. Nothing is cached, so
 * each call subscribes to the underlying sources again.
 */
package com.galraro.adapter

import com.galraro.application.di.Configuration
import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.data.packages.model.response.ConsentGateway
import com.galraro.data.packages.model.response.PackageCost
import com.galraro.data.packages.model.response.PackageSetting
import com.galraro.data.packages.model.response.PurchaseCost
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PackageService
import com.galraro.data.storage.TermsService
import com.galraro.data.storage.UserService
import com.galraro.presentation.otp.facade.OtpPresenter
import io.reactivex.Single
import retrofit2.Response

class PackagePurchaseGateway(           val packageRepository           : PackageService,
                                        val deviceRepository            : DeviceStore,
                                private val userRepository              : UserService,
                                private val authenticationTokenRepository : AuthService,
                                        val termsAndConditionsRepository : TermsService,
                                private val config                      : Configuration) : OtpPresenter
{
    override fun getPackageCosts(key: String): Single<List<PackageCost>> {
        // Costs are scoped by the configured applicationId as well as the key, so the same key can
        // give different lists per application.
        return packageRepository.getPackageCosts(key, config.applicationId)
    }

    override fun getTerms(): Single<String> {
        // The terms lookup needs the user's id, so it waits for the user; TermsTextMapper then
        // reduces the result to its text.
        return userRepository.get()
                        .flatMap { termsAndConditionsRepository.get(it.userId) }
                        .map(TermsTextMapper)
    }

    override fun getPackageSettings(): Single<PackageSetting> {
        return packageRepository.getPackageSettings()
    }

    override fun clearPackages(): Single<Any> {
        return packageRepository.restorePackages()
    }

    override fun getConsentGateway(userId: Int): Single<ConsentGateway> {
        return packageRepository.getConsentGateway(userId)
    }

    override fun getPurchaseCost(key: String, tierId: Int, singlePayment: Boolean): Single<Response<PurchaseCost>> {
        return userRepository.get()
                        .flatMap {
                            // As in the OTP purchase path, an unmatched local device id makes !!
                            // throw, and the Single errors. The raw Retrofit Response is returned,
                            // so the caller must check the HTTP status itself.
                            val device = findDeviceIdByUniqueId(it.devices, deviceRepository.getDeviceId())!!
                            return@flatMap packageRepository.getPurchaseCostResponse(key, tierId, device, singlePayment)
                        }
    }

    override fun isDeviceSupported(): Boolean {
        // Device support is decided only by the push-enabled flag of the device store.
        return deviceRepository.isPushEnabled()
    }
}

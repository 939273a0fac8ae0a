/*
 * Adapts the user, device and package stores to OtpModelSource so that a package purchase can be
 * requested with or without a one-time password. Both methods load the user first, pick the user's
 * device entry that matches this handset's id, and pass that device to purchaseCost. The only
 * difference between them is the extra otp argument.
 */
package com.galraro.adapter

import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.data.packages.model.response.PurchaseCost
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PackageService
import com.galraro.data.storage.UserService
import com.galraro.presentation.otp.facade.OtpModelSource
import io.reactivex.Single

class OtpPurchaseGateway(private val userRepository     : UserService,
                                 val deviceRepository   : DeviceStore,
                                 val packageRepository  : PackageService) : OtpModelSource
{
    override fun purchasePackage(key: String, tierId: Int, singlePayment: Boolean): Single<Any> {
        return userRepository.get()
                        .flatMap {
                            // If findDeviceIdByUniqueId returns null, the !! throws inside
                            // flatMap, and the returned Single then fails with a
                            // NullPointerException instead of calling purchaseCost.
                            val device = findDeviceIdByUniqueId(it.devices, deviceRepository.getDeviceId())!!
                            return@flatMap packageRepository.purchaseCost(key, tierId, device, singlePayment)
                        }
    }

    override fun purchasePackageWithOtp(key: String, tierId: Int, singlePayment: Boolean, otp: String): Single<PurchaseCost> {
        return userRepository.get()
                        .flatMap {
                            val device = findDeviceIdByUniqueId(it.devices, deviceRepository.getDeviceId())!!
                            return@flatMap packageRepository.purchaseCost(key, tierId, device, singlePayment, otp)
                        }
    }
}

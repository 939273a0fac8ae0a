/*
 * Fills a Bundle with DeviceModel, MSISDN and CurrentSubscription strings, copied unchanged from
 * the constructor. Putting a key again replaces its earlier value, and other keys are left alone.
 */
package com.galraro.common

import android.os.Bundle

internal class DeviceSubscriptionParams(private val deviceModel: String,
                                         private val msisdn: String,
                                         private val currentSubscription: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("DeviceModel", deviceModel)
        putString("MSISDN", msisdn)
        putString("CurrentSubscription", currentSubscription)
    }

}

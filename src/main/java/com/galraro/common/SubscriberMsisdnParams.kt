/*
 * Writes the given MSISDN string into a Bundle as is, under the key "MSISDN".
 */
package com.galraro.common

import android.os.Bundle

internal class SubscriberMsisdnParams(private val msisdn: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("MSISDN", msisdn)
    }

}

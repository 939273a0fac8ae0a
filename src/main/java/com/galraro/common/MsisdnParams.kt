/*
 * Writes the MSISDN string unchanged into a Bundle under the key "MSISDN".
 */
package com.galraro.common

import android.os.Bundle

internal class MsisdnParams(private val msisdn: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("MSISDN", msisdn)
    }

}

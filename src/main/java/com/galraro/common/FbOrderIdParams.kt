/*
 * Puts the integer order id into a Bundle as a decimal string under "fb_order_id", so 7 becomes
 * "7".
 */
package com.galraro.common

import android.os.Bundle

internal class FbOrderIdParams(private val orderId: Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        fillBundle(bundle)
    }

    private fun fillBundle(bundle: Bundle) = with(bundle) {
        putString("fb_order_id", orderId.toString())
    }
}

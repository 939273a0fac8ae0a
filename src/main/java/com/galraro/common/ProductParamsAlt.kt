/*
 * Writes product type, id and name unchanged under the mixed-case keys "ProductType", "ID" and
 * "ProductName", replacing any earlier values stored under those exact keys.
 */
package com.galraro.common

import android.os.Bundle

internal class ProductParamsAlt(
        private val productType: String,
        private val id: String,
        private val productName: String
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        fillBundle(bundle)
    }

    private fun fillBundle(bundle: Bundle) = with(bundle) {
        putString("ProductType", productType)
        putString("ID", id)
        putString("ProductName", productName)
    }
}

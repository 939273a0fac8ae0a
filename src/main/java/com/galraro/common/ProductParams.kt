/*
 * Writes ProductType, ID and ProductName into a Bundle, each unchanged. The id goes under the
 * upper-case key "ID".
 */
package com.galraro.common

import android.os.Bundle

internal class ProductParams(private val productType: String,
                              private val id: String,
                              private val productName: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("ProductType", productType)
        putString("ID", id)
        putString("ProductName", productName)
    }

}

/*
 * Writes the name, lowercased with the device's default locale, and the id as text; "Home" and 3
 * become "home" and "3".
 */
package com.galraro.common

import android.os.Bundle
import java.util.Locale

internal class NameIdParamsA(private val name: String, private val id: Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        fillBundle(bundle)
    }

    private fun fillBundle(bundle: Bundle) = with(bundle) {
        putString("name", name.lowercase(Locale.getDefault()))
        putString("id", id.toString())
    }
}

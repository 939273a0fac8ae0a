/*
 * Copies the given language string unchanged into the Bundle under the capitalised key "Language".
 */
package com.galraro.common

import android.os.Bundle

internal class LanguageParams(private val language: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        fillBundle(bundle)
    }

    private fun fillBundle(bundle: Bundle) = with(bundle) {
        putString("Language", language)
    }
}

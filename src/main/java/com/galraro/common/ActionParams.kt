/*
 * Writes the optional action string into a Bundle under key "action", adding nothing at all when
 * it is null.
 */
package com.galraro.common

import android.os.Bundle

internal class ActionParams(private val action: String?) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        fillBundle(bundle)
    }

    private fun fillBundle(bundle: Bundle) = with(bundle) {
        action?.let { putString("action", it) }
    }
}

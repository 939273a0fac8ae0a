/*
 * Writes the action string under the key "action" into a Bundle, and writes nothing when action is
 * null.
 */
package com.galraro.common

import android.os.Bundle

internal class ActionBundle(private val action: String?) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.run {
            action?.let { putString("action", it) }
        }
    }

}

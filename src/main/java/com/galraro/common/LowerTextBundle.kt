/*
 * Writes the text, lowercased, under the key "text", so "Jazz" is stored as "jazz".
 */
package com.galraro.common

import android.os.Bundle

internal class LowerTextBundle(private val text: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("text", text.toLowerCase())
    }

}

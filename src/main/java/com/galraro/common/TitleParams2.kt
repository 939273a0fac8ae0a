/*
 * Puts the title string into the Bundle under the lowercase key "title", unmodified, overwriting
 * any earlier title.
 */
package com.galraro.common

import android.os.Bundle

internal class TitleParams2(private val title: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        fillBundle(bundle)
    }

    private fun fillBundle(bundle: Bundle) = with(bundle) {
        putString("title", title)
    }
}

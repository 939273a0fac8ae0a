/*
 * Writes the title string unchanged into a Bundle under the key "Title".
 */
package com.galraro.common

import android.os.Bundle

internal class TitleParams(private val title: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("Title", title)
    }

}

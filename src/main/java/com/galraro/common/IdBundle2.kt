/*
 * Writes the Int id under "id" as text, for example 7 as "7".
 */
package com.galraro.common

import android.os.Bundle

internal class IdBundle2(private val id: Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("id", id.toString())
    }

}

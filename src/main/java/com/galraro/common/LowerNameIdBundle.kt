/*
 * Puts the name in lower case under "name" and the id as decimal text under "id", so "Rock" and 3
 * become "rock" and "3".
 */
package com.galraro.common

import android.os.Bundle

internal class LowerNameIdBundle(private val name: String, private val id: Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("name", name.toLowerCase())
        putString("id", id.toString())
    }

}

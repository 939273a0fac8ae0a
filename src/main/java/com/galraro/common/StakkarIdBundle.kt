/*
 * Writes the Stakkar's id, converted with toString, into a Bundle under the key "id".
 */
package com.galraro.common

import android.os.Bundle
import com.galraro.data.station.model.Stakkar

internal class StakkarIdBundle(private val stakkar: Stakkar) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("id", stakkar.id.toString())
    }

}

/*
 * Puts the given plan string into a Bundle as is, under the key "Plan".
 */
package com.galraro.common

import android.os.Bundle

internal class PlanParams(private val plan: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("Plan", plan)
    }

}

/*
 * Writes the plan string unchanged into a Bundle under the key "Plan".
 */
package com.galraro.common

import android.os.Bundle

internal class PlanExtras(private val plan: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("Plan", plan)
    }

}

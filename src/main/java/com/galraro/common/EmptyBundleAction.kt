/*
 * A Bundle callback that ignores its argument and leaves every key unchanged.
 */
package com.galraro.common

import android.os.Bundle

internal object EmptyBundleAction : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // Do nothing
    }
}

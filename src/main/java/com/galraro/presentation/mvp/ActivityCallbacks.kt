/*
 * Lifecycle hooks with empty defaults, so implementers override only what they need.
 */
package com.galraro.presentation.mvp

import android.os.Bundle

interface ActivityCallbacks {
    fun onStart(state: Bundle? = null) {}
    fun onStop() {}
    fun onResume() {}
    fun onDestroy() {}
}

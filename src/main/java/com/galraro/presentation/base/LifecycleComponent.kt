package com.galraro.presentation.base

import android.os.Bundle

/**
 * Simple representation of different lifecycles of [LifecycleActivity], [LifecycleFrameLayout], [LifecycleDialog].
 */
interface LifecycleComponent {

    fun onCreate(arguments: Bundle) {}

    fun onDestroy() {}

    fun onResume() {}

    fun onPause() {}

    /**
     * Return true to consume the press. `none` stops at the first true, so later components are
     * not asked and the default back handling is skipped.
     */
    fun handleBackPressed(): Boolean = false
}

/*
 * Lets an activity hand its lifecycle to a list of LifecycleComponents that subclasses fill before
 * onPostCreate. Creation arguments merge the intent extras with the saved state. Back press
 * reaches the activity only if no component consumes it.
 */
package com.galraro.presentation.base

import android.os.Bundle
import com.galraro.presentation.mvp.NetworkActivity

/**
 * Simple representation of activity lifecycle pattern.
 */
open class LifecycleActivity : NetworkActivity() {

    protected val lifecycleComponents = mutableListOf<LifecycleComponent>()

    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        val savedState = intent.extras ?: Bundle()
        if (bundle != null) {
            // Saved-state entries are put after the extras, so the saved value wins when keys
            // clash.
            savedState.putAll(bundle)
        }
        lifecycleComponents.forEach { it.onCreate(savedState) }
    }

    override fun onDestroy() {
        lifecycleComponents.forEach { it.onDestroy() }
        super.onDestroy()
    }

    override fun onPause() {
        lifecycleComponents.forEach { it.onPause() }
        super.onPause()
    }

    override fun onResume() {
        lifecycleComponents.forEach { it.onResume() }
        super.onResume()
    }

    override fun onBackPressed() {
        // none stops at the first component that returns true, so later components are not asked.
        if (lifecycleComponents.none { it.handleBackPressed() }) {
            super.onBackPressed()
        }
    }
}

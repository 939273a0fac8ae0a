/*
 * Calls its components' onCreate with an empty Bundle on every dialog start and onDestroy on every
 * stop, so a dialog shown again runs them again.
 */
package com.galraro.presentation.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * Simple representation of dialog lifecycle pattern.
 */
open class LifecycleDialog(context: Context) : Dialog(context) {

    protected val lifecycleComponents = mutableListOf<LifecycleComponent>()

    override fun onStart() {
        super.onStart()
        lifecycleComponents.forEach { it.onCreate(Bundle()) }
    }

    override fun onStop() {
        super.onStop()
        lifecycleComponents.forEach { it.onDestroy() }
    }
}

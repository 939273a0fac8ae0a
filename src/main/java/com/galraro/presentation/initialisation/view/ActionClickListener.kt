/*
 * Adapts a Kotlin lambda to View.OnClickListener; a null clicked view throws on the !! check.
 */
package com.galraro.presentation.initialisation.view

import android.view.View

/**
 * Wraps onClick listener
 */
class ActionClickListener(private val callback: (view: View) -> Unit) : View.OnClickListener {
    override fun onClick(p0: View?) {
        callback.invoke(p0!!)
    }
}

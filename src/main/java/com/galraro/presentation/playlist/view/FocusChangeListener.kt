/*
 * Adapts a lambda to View.OnFocusChangeListener, passing the view and whether it gained focus.
 */
package com.galraro.presentation.playlist.view

import android.view.View

class FocusChangeListener(private val action: (View?, Boolean) -> Unit) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        action(v, hasFocus)
    }
}

/*
 * Wraps a lambda as a View.OnClickListener, handing each clicked view to it.
 */
package com.galraro.presentation.main.view

import android.view.View

class ButtonClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        callback(v)
    }
}

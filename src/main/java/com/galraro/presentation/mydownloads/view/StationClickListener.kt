/*
 * Wraps a Kotlin function as a View.OnClickListener, forwarding each clicked view to it.
 */
package com.galraro.presentation.mydownloads.view

import android.view.View

class StationClickListener(private val listener: (view: View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        listener(view)
    }
}

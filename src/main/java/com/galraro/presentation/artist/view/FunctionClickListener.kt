package com.galraro.presentation.artist.view

import android.view.View

/**
 * Implementation of on click listener function.
 *
 * @param clickHandler Function to invoke when the view is clicked.
 */
class FunctionClickListener(private val clickHandler: (View) -> Unit) : View.OnClickListener {

    /**
     * Passes the clicked view straight to the handler and returns nothing.
     */
    override fun onClick(v: View) {
        clickHandler.invoke(v)
    }
}

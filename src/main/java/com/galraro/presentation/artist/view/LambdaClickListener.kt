package com.galraro.presentation.artist.view

import android.view.View

/**
 * Implementation of on click listener using kotlin lambda function.
 *
 * @param clickHandler Function to invoke when the view is clicked.
 */
class LambdaClickListener(private val clickHandler: (View) -> Unit) : View.OnClickListener {

    /**
     * Forwards every click unchanged, the same as FunctionClickListener.
     */
    override fun onClick(v: View) {
        clickHandler.invoke(v)
    }
}

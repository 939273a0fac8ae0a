/*
 * Adapts a Kotlin lambda into a View.OnClickListener that forwards the clicked view.
 */
package com.galraro.presentation.mydownloads.view

import android.view.View

class FunctionClickListener(private val callback: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) {
        callback.invoke(view)
    }

}

/*
 * Wraps a lambda as a View.OnClickListener, handing it each clicked view.
 */
package com.galraro.presentation.mydownloads.view

import android.view.View

class FunctionClickListener2(private val listener: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        listener.invoke(v)
    }
}

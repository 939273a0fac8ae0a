/*
 * Adapts a Kotlin lambda into a View.OnClickListener that forwards each click.
 */
package com.galraro.presentation.mydownloads.view

import android.view.View

class ClickListenerAdapter(private val listener: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.invoke(v)
    }
}

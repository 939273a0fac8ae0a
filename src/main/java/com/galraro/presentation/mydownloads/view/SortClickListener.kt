/*
 * Adapts a Kotlin lambda to View.OnClickListener for the sort button.
 */
package com.galraro.presentation.mydownloads.view

import android.view.View

class SortClickListener(private val handler: (View)->Unit) : View.OnClickListener {
    override fun onClick(v: View) = handler.invoke(v)
}

/*
 * Adapts a Kotlin lambda into a View.OnClickListener that forwards each clicked view.
 */
package com.galraro.presentation.actions.sheet

import android.view.View

class ActionClickListener(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action(v)
    }
}

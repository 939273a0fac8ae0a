/*
 * Adapts a lambda into a click listener, passing the clicked view.
 */
package com.galraro.presentation.productlist.view

import android.view.View

class ItemClickListener(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action(v)
    }
}

/*
 * Adapts a lambda into a long-click listener; the lambda's result tells whether the click was
 * consumed.
 */
package com.galraro.presentation.productlist.view

import android.view.View

class ItemLongClickListener(private val action: (View?) -> Boolean) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return action(v)
    }
}

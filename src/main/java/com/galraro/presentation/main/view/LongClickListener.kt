/*
 * Wraps a lambda as a long-click listener; the lambda's Boolean result marks the event consumed.
 */
package com.galraro.presentation.main.view

import android.view.View

class LongClickListener(private val callback: (View) -> Boolean) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
    return    callback(v)
    }
}

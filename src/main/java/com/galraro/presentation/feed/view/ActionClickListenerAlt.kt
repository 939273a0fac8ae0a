/*
 * Hands every view click, including a null view, to the given callback.
 */
package com.galraro.presentation.feed.view

import android.view.View

class ActionClickListenerAlt(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback(v)
    }
}

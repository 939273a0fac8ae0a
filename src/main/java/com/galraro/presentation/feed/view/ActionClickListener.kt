/*
 * Forwards each click on a view, possibly null, to the supplied callback.
 */
package com.galraro.presentation.feed.view

import android.view.View

class ActionClickListener(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback(v)
    }
}

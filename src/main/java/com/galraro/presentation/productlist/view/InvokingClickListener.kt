/*
 * Forwards each click on a view to the given lambda.
 */
package com.galraro.presentation.productlist.view

import android.view.View

class InvokingClickListener(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action(v)
    }
}

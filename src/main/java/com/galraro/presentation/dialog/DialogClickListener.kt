/*
 * Wraps a lambda as a View.OnClickListener, so each click hands the view, which may be null,
 * straight to that lambda.
 */
package com.galraro.presentation.dialog

import android.view.View

class DialogClickListener(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = action(v)
}

package com.galraro.presentation.dialog

import android.view.View

/**
 * Same lambda-to-listener adapter as DialogClickListener.
 */
class PlusClickListener(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = action(v)
}

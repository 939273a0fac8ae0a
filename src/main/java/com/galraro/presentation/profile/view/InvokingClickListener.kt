/*
 * Adapts a lambda to View.OnClickListener, invoking it with the clicked view.
 */
package com.galraro.presentation.profile.view

import android.view.View

class InvokingClickListener(private val action: (View) -> Unit): View.OnClickListener {

    override fun onClick(v: View) = action.invoke(v)
}

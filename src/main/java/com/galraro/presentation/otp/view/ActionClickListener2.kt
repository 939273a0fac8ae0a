/*
 * Adapts a (View) -> Unit lambda to View.OnClickListener, passing each clicked view to it.
 */
package com.galraro.presentation.otp.view

import android.view.View

class ActionClickListener2(private val callback: (View) -> Unit) : View.OnClickListener {
  override fun onClick(v: View) = callback(v)
}

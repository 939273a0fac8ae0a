/*
 * Wraps a lambda as a View.OnClickListener that calls it with every clicked view.
 */
package com.galraro.presentation.otp.view

import android.view.View

class CallbackClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
  override fun onClick(v: View) = callback(v)
}

/*
 * Forwards each checked-state change of a CompoundButton to a wrapped lambda, passing the button
 * and its new checked value.
 */
package com.galraro.presentation.otp.view

import android.widget.CompoundButton

class CheckedChangeListener(private val callback: (CompoundButton, Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = callback(buttonView, isChecked)
}

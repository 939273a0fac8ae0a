/*
 * Turns a lambda into a View.OnClickListener; each onClick call invokes it with the view.
 */
package com.galraro.presentation.playlist.view

import android.view.View

class LambdaClickListener(private val action: (View?) -> Unit) : View.OnClickListener {
	override fun onClick(v: View?) {
		action(v)
	}
}

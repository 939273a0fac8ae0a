/*
 * Lets a plain function serve as a View.OnClickListener, calling it with the clicked view.
 */
package com.galraro.presentation.station.view

import android.view.View

class StationClickListener(private val handler: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = handler(view)
}

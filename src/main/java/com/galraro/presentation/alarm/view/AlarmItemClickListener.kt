/*
 * Wraps a Kotlin lambda as a View.OnClickListener that forwards the clicked view to it.
 */
package com.galraro.presentation.alarm.view

import android.view.View

class AlarmItemClickListener(private val clickAction: (view: View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        clickAction.invoke(view)
    }

}

/*
 * Base for dialogs that drops the title bar, puts the layout on a transparent window background
 * and dims what is behind it to 0.8.
 */
package com.galraro.presentation.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import com.galraro.presentation.base.LifecycleDialog

abstract class BaseDialog(dialogContext: Context) : LifecycleDialog(dialogContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this runs before
        // super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Runs after the layout is set, so each subclass gets the styling simply by calling
        // setContentView.
        window.setBackgroundDrawable(ColorDrawable(android.R.color.transparent))
        window.setDimAmount(0.8f)
    }
}

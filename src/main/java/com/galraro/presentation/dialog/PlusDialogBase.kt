/*
 * Base for the Plus dialogs. It removes the title bar and, each time a layout is set, applies the
 * dialog animation, a background drawable and a width of 80% of the screen with wrap-content
 * height.
 */
package com.galraro.presentation.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.view.Window
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.ToastUtils
import com.galraro.presentation.base.LifecycleDialog

abstract class PlusDialogBase(dialogContext: Context) : LifecycleDialog(dialogContext) {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The feature is requested before any content is added, because Android rejects window
        // feature requests once content exists.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        window.attributes.windowAnimations = R.style.DialogAnimation
        window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_dialog))
    }

    // 80% of the screen width
    val dialogWidth: Int
        get() {
            // For example, a 1080 px screen gives 1080 * 0.80 = 864 px, and toInt drops any
            // fraction.
            val width = ToastUtils.getScreenWidth(context)
            return (width * 0.80).toInt()
        }
}

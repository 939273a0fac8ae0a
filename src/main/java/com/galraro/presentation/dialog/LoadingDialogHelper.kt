/*
 * Holds at most one untitled loading dialog with a transparent background in a process-wide
 * object. show builds and displays it only when none is held, and hide dismisses it and clears the
 * reference.
 */
package com.galraro.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import com.gd.musiccloud.mjamsmm.R

object LoadingDialogHelper {
    private var loadingDialog: Dialog? = null
    fun show(context: Context) {
        // A second show while a dialog is held does nothing, even when it is given a different
        // context.
        if (loadingDialog == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val loadingView = inflater.inflate(R.layout.dialog_loading, null)
            loadingDialog = Dialog(context)
            loadingDialog?.apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window.setBackgroundDrawableResource(android.R.color.transparent)
                setContentView(loadingView)
                show()
            }
        }
    }

    fun hide() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}

/*
 * Shows a list of options in a bottom sheet dialog and reports the tapped option to a callback
 * along with the dialog itself. The options list must be assigned before onCreate runs: the public
 * constructor sets it, while subclasses using the protected one must set it themselves. At
 * creation the layout is inflated, the window is sized, and an OptionsAdapter is attached and
 * filled with the options.
 */
package com.galraro.presentation.actions.sheet

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.WindowManager
import com.gd.musiccloud.mjamsmm.R
import com.galraro.presentation.bottomsheet.BottomSheetOption
import kotlinx.android.synthetic.main.dialog_bottom_sheet.*

open class BottomSheetPicker protected constructor(
  context: Context,
  private val onItemClickListener: (BottomSheetPicker, BottomSheetOption) -> Unit
) : BottomSheetDialog(context) {

  // Left unset by the protected constructor; onCreate reads it, so it must be assigned before the
  // dialog is shown.
  lateinit var options: List<BottomSheetOption>

  constructor(
    context: Context,
    onItemClickListener: (BottomSheetPicker, BottomSheetOption) -> Unit,
    options: List<BottomSheetOption>
  ) : this(context, onItemClickListener) {
    this.options = options
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must come before any use of rvOptions, because that synthetic view lookup searches the
    // content set here.
    setContentView(R.layout.dialog_bottom_sheet)
    window?.let {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      }
      // Makes the window fill the screen in both dimensions, on every API level.
      it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    rvOptions.setHasFixedSize(true)
    rvOptions.layoutManager =
        LinearLayoutManager(
          context,
          RecyclerView.VERTICAL,
          false
        )
    rvOptions.adapter =
        OptionsAdapter {
          // Wraps the single-argument adapter callback so the listener also gets this dialog.
          onItemClickListener(this, it)
        }
    rvOptions.isNestedScrollingEnabled = false
    (rvOptions.adapter as OptionsAdapter).options = options
  }
}

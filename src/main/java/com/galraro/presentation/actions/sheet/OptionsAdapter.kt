/*
 * Binds option labels and icons into a RecyclerView and forwards taps on a row to a callback. The
 * dialog replaces the list through the options setter, which refreshes every row.
 */
package com.galraro.presentation.actions.sheet

import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.inflate
import com.galraro.presentation.bottomsheet.BottomSheetOption
import kotlinx.android.synthetic.main.item_bottom_sheet_option.view.*

class OptionsAdapter(
  private val onClickListener: (BottomSheetOption) -> Unit
) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

  // The backing list is mutable; its contents are replaced in place
  var options: List<BottomSheetOption> = ArrayList()
      set(value) = field.let { (field as MutableList<BottomSheetOption>).clear(); (field as MutableList<BottomSheetOption>).addAll(value); notifyDataSetChanged() }

  // Reflects the current contents, since the setter changes the list in place.
  override fun getItemCount() = options.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder(
    inflate(
      parent = parent,
      layoutRes = R.layout.item_bottom_sheet_option,
      attachToRoot = false
    ),
    onClickListener
  )

  override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
    val option = options[position]
    // An image is set only when iconRes is non-null; otherwise only the icon's tint is cleared.
    if (option.iconRes == null) ImageViewCompat.setImageTintList(holder.itemView.ivIcon, null) else holder.itemView.ivIcon.setImageResource(option.iconRes)
    holder.itemView.tvLabel.setText(option.labelRes)
  }

  // Declared inner so the click handler can read the adapter's current options.
  inner class OptionViewHolder(
    itemView: View,
    val onItemClickListener: (BottomSheetOption) -> Unit
  ) : RecyclerView.ViewHolder(itemView) {

    init {
      // Registered once per holder; the row is looked up at click time, so a recycled holder
      // reports the option it currently shows.
      itemView.setOnClickListener { onItemClickListener(options[layoutPosition]) }
    }
  }
}

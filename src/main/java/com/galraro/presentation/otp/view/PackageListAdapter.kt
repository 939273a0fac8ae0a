/*
 * Shows package costs in a RecyclerView, one row per package with a title and a progress bar, and
 * hands a tapped package to the lambda given at construction. Setting packages replaces the whole
 * list and refreshes every row, and binding writes the title and hides the progress bar. The
 * public flags clickEnabled, showCost and placeholderText hold state shared by all rows and decide
 * tapping and title format.
 */
package com.galraro.presentation.otp.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.inflate
import com.galraro.data.packages.model.response.PackageCost
import kotlinx.android.synthetic.main.item_package.view.*

class PackageListAdapter(
  private val context: Context,
  private val onClickListener: (PackageCost) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val packageList = mutableListOf<PackageCost>()
  var packages: List<PackageCost>
    get() = packageList
    set(value) {
      packageList.clear()
      packageList.addAll(value)
      notifyDataSetChanged()
    }
  var placeholderText: String? = null
  var clickEnabled = true
  var showCost = true

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
    PackageViewHolder(parent.inflate(R.layout.item_package, false), onClickListener)

  inner class PackageViewHolder(itemView: View, val onItemClick: (PackageCost) -> Unit) : RecyclerView.ViewHolder(
    itemView
  ) {

    init {
      itemView.setOnClickListener {
        // clickEnabled belongs to the adapter, so the first tap blocks taps on every row until
        // outside code sets it back to true; the tapped row swaps its title for the progress bar.
        if (clickEnabled) {
          clickEnabled = false
          itemView.progressBar.visibility = View.VISIBLE
          itemView.textViewTitle.text = ""
          onItemClick(packages[layoutPosition])
        }
      }
    }
  }

  override fun getItemCount() = packageList.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = packageList[position]
    val title = formatPackage(item)
    holder.itemView.textViewTitle.text = title
    holder.itemView.progressBar.visibility = View.INVISIBLE
  }

  private fun formatPackage(pack: PackageCost): String {
    val builder = StringBuilder()
    when {
      // For example, cost 100 in MMK gives the localised name, a space, then "100Ks", because no
      // space is added between cost and currency.
      showCost -> builder.append(pack.name.getLocalisedValue(context))
        .append(" ")
        .append(pack.cost).append(formatCurrency(pack.currency))
      // Reached only with showCost off: a list of exactly one package shows placeholderText
      // instead of the name, when it is set.
      !showCost && itemCount == 1 && placeholderText != null -> builder.append(placeholderText)
      else -> builder.append(pack.name.getLocalisedValue(context))
    }
    return builder.toString()
  }

  private fun formatCurrency(string: String): String {
    val strReturn: String
    when (string) {
      "CFA" -> strReturn = "\u0020\u0046\u0020CFA"
      "MMK" -> strReturn = "Ks"
      else -> strReturn = string
    }
    return strReturn
  }

}

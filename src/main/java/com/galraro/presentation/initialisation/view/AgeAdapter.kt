/*
 * Shows ages as a single-choice list. Binding highlights only the row whose position equals
 * selectedPosition. A row click rebinds the previous row so its highlight clears, records its own
 * position, and passes the chosen age to the callback.
 */
package com.galraro.presentation.initialisation.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.gd.musiccloud.mjamsmm.R.id as Id
import com.galraro.common.util.inflate

class AgeAdapter(private val clickListener: (Int) -> Unit) : RecyclerView.Adapter<AgeAdapter.AgeViewHolder>() {

    /**
     * Holds 101 values, so position p shows age p + 10.
     */
    val ages = (10..110).toList()
    /**
     * -1 means no age is chosen yet.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = ages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgeViewHolder
            = AgeViewHolder(parent.inflate(R.layout.item_age, false), clickListener)

    override fun onBindViewHolder(holder: AgeViewHolder, position: Int) {
        val age = ages[position]

        holder.itemView.findViewById<TextView>(Id.textViewAge)!!.apply {
            isSelected = (position == selectedPosition)
        }

        holder.itemView.findViewById<TextView>(Id.textViewAge)!!.apply {
            text = age.toString()
        }
    }

    /**
     * Inner so that clicks can read and set the adapter's selectedPosition and ages and call
     * notifyItemChanged.
     */
    inner class AgeViewHolder(
            itemView: View,
            val clickListener: (Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        init {
            // Notifying the old position makes onBindViewHolder clear its highlight, while the new
            // row is marked at once; a click at layoutPosition 5 reports age 15.
            itemView.setOnClickListener(InvokeClickListener { _ ->
                // deselect previously selected option
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition)
                }

                // update selected age
                selectedPosition = layoutPosition
                itemView.findViewById<TextView>(Id.textViewAge)!!.isSelected = true
                clickListener.invoke(ages[layoutPosition])
            })
        }
    }
}

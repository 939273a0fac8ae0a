/*
 * Item decoration that adds a fixed dimension-resource gap below every RecyclerView item.
 */
package com.galraro.presentation.common

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.gd.musiccloud.mjamsmm.R

class VerticalSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val context = view.context
        // This applies to each item, including the last, so the list also ends with one gap; no
        // top offset is set.
        outRect.bottom = context.resources.getDimensionPixelSize(R.dimen.vertical_inter_item_spacing)
    }
}

package com.galraro.presentation.initialisation.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.gd.musiccloud.mjamsmm.R

/**
 * Adds horizontal offsets to recycler items
 */
class HorizontalSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Read on every call so the offset follows the current resources.
        val rowSpacing = view.context.resources.getDimensionPixelSize(R.dimen.horizontal_row_spacing)

        // first item gets the full left offset, the others half of it
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = rowSpacing
        } else {
            outRect.left = rowSpacing/2
        }

        // last item also gets a right offset
        if (parent.getChildLayoutPosition(view) == parent.adapter!!.itemCount - 1) {
            outRect.right = rowSpacing
        }
    }
}

/*
 * Item decoration for horizontal RecyclerView lists that puts a fixed dimension-resource gap to
 * the left of every item.
 */
package com.galraro.presentation.common

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.gd.musiccloud.mjamsmm.R

class HorizontalSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val spacing = view.context.resources.getDimensionPixelSize(R.dimen.horizontal_list_spacing)
        outRect.left = spacing
        // Only the last item also gets right spacing, so three items give four equal gaps.
        if (parent.getChildLayoutPosition(view) == parent.adapter.itemCount - 1)
            outRect.right = spacing
    }
}

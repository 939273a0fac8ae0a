// Stand-in for GravitySnapHelper (rubensousa): a LinearSnapHelper that snaps the item nearest the start (or end) edge to that edge.
package com.github.rubensousa.gravitysnaphelper

import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View

class GravitySnapHelper(private val gravity: Int) : LinearSnapHelper() {

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
        else OrientationHelper.createVerticalHelper(layoutManager)

    private val snapsToEnd get() = gravity == Gravity.END || gravity == Gravity.BOTTOM

    private fun distance(view: View, helper: OrientationHelper): Int =
        if (snapsToEnd) helper.getDecoratedEnd(view) - helper.endAfterPadding
        else helper.getDecoratedStart(view) - helper.startAfterPadding

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val d = distance(targetView, helper(layoutManager))
        return if (layoutManager.canScrollHorizontally()) intArrayOf(d, 0) else intArrayOf(0, d)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val helper = helper(layoutManager)
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { Math.abs(distance(it, helper)) }
    }
}

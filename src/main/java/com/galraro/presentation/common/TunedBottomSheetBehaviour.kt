package com.galraro.presentation.common

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

/**
 * The player sheet's behaviour: a BottomSheetBehavior whose callback gets just the new state and
 * the slide offset.
 */
class TunedBottomSheetBehaviour<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {

    interface BottomSheetCallback {
        fun onStateChanged(state: Int)
        fun onSlide(slideOffset: Float)
    }

    fun setBottomSheetCallback(callback: BottomSheetCallback) {
        // This wraps the two-argument callback in the platform callback. Calling it again replaces
        // the earlier callback rather than adding a second one.
        setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) = callback.onStateChanged(newState)
            override fun onSlide(bottomSheet: View, slideOffset: Float) = callback.onSlide(slideOffset)
        })
    }

    companion object {
        /**
         * These are re-exported so callers can compare states without importing
         * BottomSheetBehavior.
         */
        const val STATE_COLLAPSED = BottomSheetBehavior.STATE_COLLAPSED
        const val STATE_EXPANDED = BottomSheetBehavior.STATE_EXPANDED

        /** The behaviour of a view laid out in a CoordinatorLayout with this behaviour. */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): TunedBottomSheetBehaviour<V> {
            // Both checks throw IllegalArgumentException. The cast can check only the class, not
            // V, hence the suppression.
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                    ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? TunedBottomSheetBehaviour<V>
                    ?: throw IllegalArgumentException("The view is not associated with TunedBottomSheetBehaviour")
        }
    }
}

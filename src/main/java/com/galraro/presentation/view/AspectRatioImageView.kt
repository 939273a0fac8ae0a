/*
 * Sizes the image to the full offered width and a height that keeps the drawable's proportions,
 * falling back to the offered height when there is no drawable or its intrinsic width is not
 * positive.
 */
package com.galraro.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class AspectRatioImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    init {
        adjustViewBounds = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fullWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val calculatedHeight: Int
        val d = drawable
        if (d != null) {
            if (d.intrinsicWidth > 0) {
                // The multiplication happens before the integer division, so a 1080-wide spec with
                // a 400x300 drawable gives 1080*300/400 = 810.
                calculatedHeight = fullWidth * d.intrinsicHeight / d.intrinsicWidth
            } else {
                calculatedHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            }
        } else {
            calculatedHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(fullWidth, calculatedHeight)
    }
}

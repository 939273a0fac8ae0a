/*
 * A view filled with the separator color whose height resolves to 1 pixel, unless an exact height
 * spec or an at-most limit below 1 overrides it.
 */
package com.galraro.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gd.musiccloud.mjamsmm.R

class HorizontalSeparator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    init {
        setBackgroundResource(R.color.line_separator)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, resolveSize(1, heightMeasureSpec))
    }
}

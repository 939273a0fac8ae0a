/*
 * A focusable view, focusable in touch mode too, with a light gray background. Its measured size
 * comes from resolveSize with a desired size of 0, so it takes no width or height unless an exact
 * spec forces one.
 */
package com.galraro.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gd.musiccloud.mjamsmm.R

class AutoFocusDummyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : View(context, attrs) {

    init {
        setBackgroundResource(R.color.light_gray)
        this.isFocusable = true
        this.isFocusableInTouchMode = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec))
    }
}

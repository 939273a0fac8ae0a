// Stand-in for AVLoadingIndicatorView (com.wang.avi): a view that draws three pulsing dots while it is shown.
package com.wang.avi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

class AVLoadingIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }

    override fun onDraw(canvas: Canvas) {
        val maxRadius = minOf(width / 6f, height / 2f)
        val phase = (SystemClock.uptimeMillis() % 750L) / 750.0
        for (i in 0..2) {
            val scale = 0.4f + 0.6f * Math.abs(Math.sin(Math.PI * (phase + i / 3.0))).toFloat()
            canvas.drawCircle(width / 6f * (2 * i + 1), height / 2f, maxRadius * scale, paint)
        }
        if (isShown && alpha > 0f) postInvalidateOnAnimation()
    }
}

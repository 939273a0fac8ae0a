/*
 * Converts a whole number of density-independent pixels to device pixels, dropping any fraction.
 */
package com.galraro.common.util

import android.content.res.Resources
import android.util.TypedValue

fun Resources.dpToPx(dp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), this.displayMetrics).toInt()

/*
 * Maps a bitmap to ImageUtils.blur(bitmap, 50), so the object can serve as an RxJava map operator.
 */
package com.galraro.presentation.player.contract

import android.graphics.Bitmap
import com.galraro.common.util.ImageUtils
import io.reactivex.functions.Function

internal object BlurFunction : Function<Bitmap, Bitmap> {
  override fun apply(it: Bitmap): Bitmap {
    return ImageUtils.blur(it, 50)
  }
}

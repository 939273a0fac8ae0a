package com.galraro.common.util

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface

object ImageUtils {
    /** Turns the bitmap upright as the file's EXIF orientation says; unchanged when it says nothing. */
    fun fixOrientation(bitmap: Bitmap, path: String): Bitmap {
        // A missing tag reads as normal. Flipped or transposed orientations also fall to else and
        // come back unchanged.
        val degrees = when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        // filter smooths the rotated pixels. A turn of 90 or 270 swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Scales down, keeping the aspect ratio, to fit within maxWidth x maxHeight; smaller images stay. */
    fun scaleBitmap(image: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        // The tighter limit wins: 2000x1000 into 500x500 gives 0.25, so the result is 500x250.
        val ratio = minOf(maxWidth.toFloat() / image.width, maxHeight.toFloat() / image.height)
        if (ratio >= 1f) return image
        // Each side is at least 1 px, since createScaledBitmap rejects a zero size.
        return Bitmap.createScaledBitmap(image, maxOf(1, (image.width * ratio).toInt()), maxOf(1, (image.height * ratio).toInt()), true)
    }

    /**
     * A box blur of the given radius in pixels, run twice across and down; returns a new bitmap of
     * the same size.
     */
    fun blur(bitmap: Bitmap, radius: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        // Repeating the box pass each way approximates a smoother, tent-shaped blur.
        repeat(2) {
            // Rows: h lines of w pixels, neighbours 1 apart, lines w apart.
            boxBlur(pixels, h, w, radius, 1, w)
            boxBlur(pixels, w, h, radius, w, 1)
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Blurs each of the lines of length len (elements step apart, lines lineStep apart) in place. */
    private fun boxBlur(pixels: IntArray, lines: Int, len: Int, radius: Int, step: Int, lineStep: Int) {
        // Results go to a scratch line, so reads still see the unblurred pixels of this line.
        val out = IntArray(len)
        for (line in 0 until lines) {
            val base = line * lineStep
            var a = 0; var r = 0; var g = 0; var b = 0
            fun add(i: Int, sign: Int) {
                // Edges are clamped, so positions past either end repeat the end pixel.
                val p = pixels[base + i.coerceIn(0, len - 1) * step]
                // ushr keeps alpha non-negative; the other channels are masked to one byte.
                a += sign * (p ushr 24); r += sign * (p shr 16 and 0xff); g += sign * (p shr 8 and 0xff); b += sign * (p and 0xff)
            }
            // Primes the window with the 2*radius+1 pixels centred on index 0.
            for (i in -radius..radius) add(i, 1)
            val n = 2 * radius + 1
            for (i in 0 until len) {
                // The window average; for example, radius 2 sums 5 pixels and divides by 5.
                out[i] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
                // Slides the window one step: the pixel entering on the right is added and the one
                // leaving on the left is dropped.
                add(i + radius + 1, 1)
                add(i - radius, -1)
            }
            for (i in 0 until len) pixels[base + i * step] = out[i]
        }
    }
}

package com.galraro.common

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore

object BitmapUtils {
    /**
     * Decodes the file subsampled by a power of two so neither side is far above maxSize; null when
     * there is no path or the file is no image.
     */
    fun loadBitmap(path: String?, maxSize: Int): Bitmap? {
        if (path == null) return null
        // This first pass reads only the image size and allocates no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // A zero or negative size means the file could not be decoded as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sampleSize = 1
        // Doubles while halving once more still leaves the longer side at or above maxSize. For
        // example, 4000 px with maxSize 1000 gives 4, so the image decodes at 1000 px.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= maxSize) sampleSize *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
    }

    /** The file path behind a content Uri, or null when the provider gives none. */
    fun getRealPath(uri: Uri, contentResolver: ContentResolver): String? =
            contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                // The index is -1 when the provider has no such column, so it is checked before
                // reading.
                val column = it.getColumnIndex(MediaStore.Images.Media.DATA)
                if (column >= 0 && it.moveToFirst()) it.getString(column) else null
            }
}

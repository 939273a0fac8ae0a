package com.galraro.common

import android.graphics.Typeface

/**
 * The app's text faces; the title face is the bold one.
 */
object AppTypefaces {
    /**
     * Looked up from the system sans-serif family anew on each call.
     */
    fun regular(): Typeface = Typeface.create("sans-serif", Typeface.NORMAL)

    fun bold(): Typeface = Typeface.create("sans-serif", Typeface.BOLD)

    fun getTypeface(): Typeface = bold()
}

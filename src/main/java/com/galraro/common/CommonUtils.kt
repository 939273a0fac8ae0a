package com.galraro.common

import java.text.Normalizer

/**
 * NFD splits an accented letter into its base letter plus a mark, and the ASCII filter then drops
 * the mark.
 */
object CommonUtils {
    /**
     * Plain ASCII form of a name: accents are stripped and anything else outside ASCII is dropped,
     * e.g. "Señor Ōne" gives "Senor One".
     */
    fun normalize(text: String): String =
            Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("[^\\p{ASCII}]"), "")
}

package com.galraro.common.hash

import java.security.MessageDigest

/**
 * Each byte is formatted as two unsigned hex digits, so the result is always 32 characters.
 */
object MD5Util {
    /** Lower-case hex MD5 of the UTF-8 text. */
    fun getHash(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}

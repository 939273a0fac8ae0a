package com.galraro.common

import android.util.Patterns

/**
 * Checks for what a user types into the login and profile forms.
 */
object InputValidator {
    /**
     * The whole string must be 3 to 30 letters, digits, dots or underscores.
     */
    private val USERNAME = Regex("^[A-Za-z0-9._]{3,30}$")
    private const val MIN_PASSWORD_LENGTH = 6

    fun isValidUsername(username: String): Boolean = USERNAME.matches(username)

    /**
     * isNotBlank rejects six spaces, which the length check alone would pass.
     */
    fun isValidPassword(password: String): Boolean = password.length >= MIN_PASSWORD_LENGTH && password.isNotBlank()

    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

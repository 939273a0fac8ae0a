/*
 * Declares a password change from old, new and repeated values; PasswordException carries the list
 * of reasons a change was rejected.
 */
package com.galraro.presentation.profile.facade

import io.reactivex.Single

interface ChangePasswordFacade {
    fun changePassword(oldPassword: String, newPassword: String, newPasswordRepeat: String): Single<Boolean>

    class PasswordException(val errors: List<PasswordError>) : Throwable() {

        enum class PasswordError {
            PASSWORDS_NOT_MATCHING, PASSWORD_INVALID
        }
    }
}

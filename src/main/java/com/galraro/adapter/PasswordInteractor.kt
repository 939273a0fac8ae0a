/*
 * Checks a password change locally before calling the user service. A mismatch between the new and
 * repeated passwords is reported first. Only when they match is the new password checked with
 * InputValidator.
 */
package com.galraro.adapter

import com.galraro.common.InputValidator
import com.galraro.data.storage.UserService
import com.galraro.presentation.profile.facade.ChangePasswordFacade
import io.reactivex.Single

class PasswordInteractor(
    private val userRepository: UserService
) : ChangePasswordFacade {
    override fun changePassword(
        oldPassword: String,
        newPassword: String,
        repeatedPassword: String
    ): Single<Boolean> {
        val errors: MutableList<ChangePasswordFacade.PasswordException.PasswordError> = mutableListOf()
        if (newPassword != repeatedPassword) {
            errors.add(ChangePasswordFacade.PasswordException.PasswordError.PASSWORDS_NOT_MATCHING)
        } else if (!InputValidator.isValidPassword(newPassword)) {
            errors.add(ChangePasswordFacade.PasswordException.PasswordError.PASSWORD_INVALID)
        }
        // If an error was collected, the service is never called and the Single fails with a
        // PasswordException holding the list. Because of the else-if, that list has at most one
        // entry.
        return if (errors.isEmpty()) {
            userRepository.changePassword(oldPassword, newPassword)
        } else {
            Single.error(ChangePasswordFacade.PasswordException(errors))
        }
    }
}

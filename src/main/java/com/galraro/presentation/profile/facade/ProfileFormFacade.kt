/*
 * Declares checking whether a username is free and submitting username, password and email,
 * flagged as registration or not; ValidationException lists which of those three fields failed.
 */
package com.galraro.presentation.profile.facade

import com.galraro.data.user.model.User

import io.reactivex.Single

interface ProfileFormFacade {
    fun checkUsernameAvailable(username: String): Single<Boolean>
    fun updateProfile(username: String, isRegistration: Boolean, password: String, email: String): Single<User>

    class ValidationException(val fields: List<ProfileField>) : Throwable() {

        enum class ProfileField {
            USERNAME, PASSWORD, EMAIL
        }
    }
}

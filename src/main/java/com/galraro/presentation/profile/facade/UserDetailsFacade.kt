package com.galraro.presentation.profile.facade

import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.User

import io.reactivex.w

/**
 * Facade for reading the user and saving the full set of user details.
 */
interface UserDetailsFacade {
    fun getUser(): w<User>

    class UpdateException : Throwable()

    /**
     * Image arguments are nullable, so a caller can update details without sending new images.
     */
    fun updateUserDetails(firstName: String, lastName: String, username: String, password: String,
                          gender: Gender, emailAddress: String, mobileNumber: String,
                          profileImage: ByteArray?, profileImageFileName: String?,
                          backgroundImage: ByteArray?): w<User>
}

/*
 * Declares loading the user and updating personal details, where every detail, including image and
 * background bytes with their file names, is nullable; UpdateException is an error type with no
 * fields.
 */
package com.galraro.presentation.profile.facade

import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.User

import io.reactivex.Single

interface UserDetailsFacade {
    fun getUser(): Single<User>

    class UpdateException : Throwable()

    fun updateUserDetails(name: String?, surname: String?, username: String?, email: String?,
                          gender: Gender?, dob: String?, imageName: String?, image: ByteArray?,
                          backgroundName: String?, background: ByteArray?): Single<User>
}

/*
 * Updates the user's profile fields, optionally uploads profile and background images, and emits
 * the resulting User. getUser only reads the current user.
 */
package com.galraro.adapter

import com.galraro.common.InputValidator
import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserImageType
import com.galraro.data.storage.UserService
import com.galraro.presentation.profile.facade.UserDetailsFacade
import io.reactivex.Single

class ProfileEditGateway(val userRepository: UserService) : UserDetailsFacade {
    override fun updateUserDetails(name: String?, surname: String?, username: String?, email: String?, gender: Gender?, dob: String?, imageName: String?, image: ByteArray?, backgroundName: String?, background: ByteArray?): Single<User> {

        // A null or empty email skips validation; a non-empty invalid one fails with
        // UpdateException before any request is made.
        if (!email.isNullOrEmpty() && !InputValidator.isValidEmail(email!!)) {
            return Single.error(UserDetailsFacade.UpdateException())
        }

        var observable = userRepository.update(firstName = name, lastName = surname, username = username, email = email, gender = gender, birthYear = dob)

        if (imageName != null && image != null) {
            // Each upload runs only when both the name and the bytes are given, and is followed by
            // a fresh user fetch so the emitted User reflects it. The profile image goes before
            // the background, and both run after the field update.
            observable = observable.flatMap { userRepository.uploadUserImage(image!!, imageName!!, UserImageType.PROFILE).flatMap { userRepository.get() }}
        }

        if (backgroundName != null && background != null) {
            observable = observable.flatMap { userRepository.uploadUserImage(background!!, backgroundName!!, UserImageType.BACKGROUND).flatMap { userRepository.get() }}
        }

        return observable
    }

    override fun getUser(): Single<User> = userRepository.get()
}

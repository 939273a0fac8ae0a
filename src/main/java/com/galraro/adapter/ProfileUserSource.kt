/*
 * Hands the current user and image uploads for the profile screen straight to the user service. An
 * upload yields a localised string.
 */
package com.galraro.adapter

import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserImageType
import com.galraro.data.util.LocalisedString
import com.galraro.data.storage.UserService
import com.galraro.presentation.profile.facade.UserImageFacade
import io.reactivex.Single

class ProfileUserSource(private val userRepository: UserService) : UserImageFacade {
    override val currentUser: Single<User>
        get() = userRepository.get()

    override fun uploadImage(image: ByteArray, fileName: String, type: UserImageType): Single<LocalisedString> =
        userRepository.uploadUserImage(image, fileName, type)
}

/*
 * Exposes the current user as a Single and uploads image bytes under a file name and image type,
 * emitting a LocalisedString.
 */
package com.galraro.presentation.profile.facade

import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserImageType
import com.galraro.data.util.LocalisedString

import io.reactivex.Single

interface UserImageFacade {
    val currentUser: Single<User>
    fun uploadImage(image: ByteArray, fileName: String, type: UserImageType): Single<LocalisedString>
}

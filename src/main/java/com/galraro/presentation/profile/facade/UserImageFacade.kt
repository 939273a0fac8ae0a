package com.galraro.presentation.profile.facade

import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserImageType
import com.galraro.data.util.LocalisedString

import io.reactivex.w

/**
 * Facade for reading the current user and uploading one of their images.
 */
interface UserImageFacade {
    fun getCurrentUser(): w<User>
    /**
     * The type argument says which user image the upload is for.
     */
    fun uploadImage(image: ByteArray, fileName: String, type: UserImageType): w<LocalisedString>
}

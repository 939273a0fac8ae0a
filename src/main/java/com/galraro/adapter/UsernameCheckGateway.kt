/*
 * Handles the verification-email request by passing the given username to the user service's
 * setLanguage call and returning its Single.
 */
package com.galraro.adapter

import com.galraro.data.storage.UserService
import com.galraro.presentation.profile.facade.EmailFacade
import io.reactivex.Single

class UsernameCheckGateway(private val userRepository: UserService) : EmailFacade {
    override fun sendVerificationEmail(username: String): Single<Any> {
       return userRepository.setLanguage(username)
    }
}

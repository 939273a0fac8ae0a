/*
 * Answers the text request with the user service's user ID Single, returned unchanged.
 */
package com.galraro.adapter

import com.galraro.data.storage.UserService
import com.galraro.presentation.facade.HowToEarnPlusFacade
import io.reactivex.Single

class UserStringGateway(private val userRepository: UserService) : HowToEarnPlusFacade {
    override fun getText(): Single<String> {
       return userRepository.getUserId()
    }
}

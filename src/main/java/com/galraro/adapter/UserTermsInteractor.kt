/*
 * Reads the current user and returns its userId as the follower count. For the display name, it
 * looks up the terms record by that userId and returns the record's terms value.
 */
package com.galraro.adapter

import com.galraro.data.storage.TermsService
import com.galraro.data.storage.UserService
import com.galraro.presentation.profile.facade.ProfileStatsFacade
import io.reactivex.Single

class UserTermsInteractor(
        private val userRepository: UserService,
        val termsAndConditionsRepository: TermsService
) : ProfileStatsFacade {

    override fun getFollowerCount(): Single<Int> = userRepository.get()
            .map { it.userId }

    override fun getDisplayName(): Single<String> = userRepository.get()
            .flatMap { termsAndConditionsRepository.get(it.userId) }
            .map { it.terms.value }

}

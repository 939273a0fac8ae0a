/*
 * Tells whether the current user has accepted the terms by loading the user first, then asking the
 * terms service with that user's id.
 */
package com.galraro.adapter

import com.galraro.data.storage.TermsService
import com.galraro.data.storage.UserService
import com.galraro.presentation.facade.TermsConditionsFacade
import io.reactivex.Single

class TermsAcceptanceChecker(val termsAndConditionsRepository: TermsService,
                             private val userRepository: UserService) : TermsConditionsFacade {

  override fun isAccepted(): Single<Boolean> {
    return userRepository.get().flatMap { user ->
      termsAndConditionsRepository.isTermsAccepted(user.userId)
    }
  }
}

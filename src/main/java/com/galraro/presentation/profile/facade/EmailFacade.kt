/*
 * Declares sending a verification email to a given address asynchronously.
 */
package com.galraro.presentation.profile.facade

import io.reactivex.Single

interface EmailFacade {
    fun sendVerificationEmail(email: String): Single<Any>
}

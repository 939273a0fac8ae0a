package com.galraro.presentation.profile.facade

import io.reactivex.w

/**
 * Facade that asks for a verification email to be sent.
 */
interface EmailFacade {
    fun sendVerificationEmail(email: String): w<Any>
}

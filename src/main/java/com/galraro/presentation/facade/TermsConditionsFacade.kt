/*
 * Reports asynchronously whether the terms have been accepted.
 */
package com.galraro.presentation.facade

import io.reactivex.Single

interface TermsConditionsFacade {

    fun isAccepted(): Single<Boolean>
}

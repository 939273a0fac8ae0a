/*
 * Declares a terms acceptance check and an operator get, called as service[cached], whose reason
 * defaults to true.
 */
package com.galraro.data.storage

import com.galraro.data.terms.model.TermsAndConditions

import io.reactivex.Single

interface TermsService {

    fun isTermsAccepted(id: Int): Single<Boolean>

    operator fun get(cached: Int, reason: Boolean = true): Single<TermsAndConditions>

}

/*
 * Contract for registering a push token, completing as a Single.
 */
package com.galraro.service.messaging.token

import io.reactivex.Single

interface MessagingTokenUseCase {

    fun registerToken(token: String): Single<Any>
}

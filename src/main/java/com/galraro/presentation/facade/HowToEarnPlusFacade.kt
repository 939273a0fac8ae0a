/*
 * Supplies the how-to-earn-plus text as one asynchronous result.
 */
package com.galraro.presentation.facade

import io.reactivex.Single

interface HowToEarnPlusFacade {

    fun getText(): Single<String>
}

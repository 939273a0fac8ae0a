/*
 * Delivers subscriptions as pairs of localised string lists in one asynchronous result.
 */
package com.galraro.presentation.facade

import com.galraro.data.util.LocalisedString
import io.reactivex.Single

interface SubscriptionFacade {

    fun getSubscriptions(): Single<List<Pair<List<LocalisedString>, List<LocalisedString>>>>
}

/*
 * Fetches subscriptions on every start and shows either the list or an error. setView must run
 * before onStart.
 */
package com.galraro.presentation.presenter

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.util.LocalisedString
import com.galraro.presentation.facade.SubscriptionFacade
import com.galraro.presentation.mvp.ActivityCallbacks

class SubscriptionPresenter(private val subscriptionFacade: SubscriptionFacade) : ActivityCallbacks {

    interface SubscriptionView {

        fun showSubscriptions(subscriptions: List<Pair<List<LocalisedString>, List<LocalisedString>>>)

        fun showError()
    }

    private lateinit var view: SubscriptionView

    fun setView(view: SubscriptionView) {
        this.view = view
    }

    override fun onStart(savedInstanceState: Bundle?) {
        super.onStart(savedInstanceState)
        // Nothing is kept between starts, so each onStart makes a new request and shows its
        // outcome.
        subscriptionFacade.getSubscriptions().cacheOnMain().subscribeWithHandlers(
                { view.showSubscriptions(it) },
                { view.showError() }
        )
    }
}

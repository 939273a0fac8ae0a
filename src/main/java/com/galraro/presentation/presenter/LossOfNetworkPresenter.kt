/*
 * Decides, when started, which state the view shows from connectivity and the dismissed flag. On
 * retry it either dismisses and finishes or shows an error. bind must run before onStart.
 */
package com.galraro.presentation.presenter

import android.os.Bundle
import com.galraro.presentation.facade.LossOfNetworkFacade
import com.galraro.presentation.mvp.ActivityCallbacks

class LossOfNetworkPresenter(private val lossOfNetworkFacade: LossOfNetworkFacade) : ActivityCallbacks {

    interface LossOfNetworkView {

        fun showLoading()

        fun showError()

        fun showContent()

        fun showBanner()
    }

    interface LossOfNetworkRouter {

        fun finish()
    }

    private lateinit var view: LossOfNetworkView

    private lateinit var router: LossOfNetworkRouter

    fun bind(view: LossOfNetworkView, router: LossOfNetworkRouter) {
        this.view = view
        this.router = router
    }

    override fun onStart(savedInstanceState: Bundle?) {
        super.onStart(savedInstanceState)
        // Online and not dismissed shows the content plus the banner; online and dismissed shows
        // only the content; offline shows loading.
        if (lossOfNetworkFacade.isOnline()) {
            view.showContent()
            if (!lossOfNetworkFacade.isDismissed()) {
                view.showBanner()
            }
        } else {
            view.showLoading()
        }
    }

    fun retry() {
        // The facade's dismiss is called before the router finishes.
        if (lossOfNetworkFacade.isDismissed()) {
            lossOfNetworkFacade.dismiss()
            router.finish()
        } else {
            // Reached whenever the dismissed flag is false.
            view.showError()
        }
    }
}

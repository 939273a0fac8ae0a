/*
 * Relays goHome and close to the matching ExitRouter calls. setRouter must run first, because
 * reading the unset lateinit router throws.
 */
package com.galraro.presentation.presenter

import com.galraro.presentation.mvp.ActivityCallbacks

class ExitPresenter : ActivityCallbacks {

    interface ExitRouter {

        fun navigateHome()

        fun finishFlow()
    }

    private lateinit var router: ExitRouter

    fun setRouter(router: ExitRouter) {
        this.router = router
    }

    fun goHome() {
        router.navigateHome()
    }

    fun close() {
        router.finishFlow()
    }
}

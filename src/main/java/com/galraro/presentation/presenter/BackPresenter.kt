/*
 * Forwards goBack to the router's navigateBack; setRouter must run first, because reading the
 * unset lateinit router throws.
 */
package com.galraro.presentation.presenter

import com.galraro.presentation.mvp.ActivityCallbacks

class BackPresenter : ActivityCallbacks {

    interface BackRouter {

        fun navigateBack()
    }

    private lateinit var router: BackRouter

    fun setRouter(router: BackRouter) {
        this.router = router
    }

    fun goBack() {
        router.navigateBack()
    }
}

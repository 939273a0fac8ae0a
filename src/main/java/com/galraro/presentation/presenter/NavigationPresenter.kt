/*
 * bind stores a view and a router; goNext and goBack each call the matching router method, so bind
 * must run before either.
 */
package com.galraro.presentation.presenter

import com.galraro.presentation.mvp.ActivityCallbacks

class NavigationPresenter : ActivityCallbacks {

    interface NavigationView

    interface NavigationRouter {

        fun navigateNext()

        fun navigateBack()
    }

    private lateinit var view: NavigationView

    private lateinit var router: NavigationRouter

    fun bind(view: NavigationView, router: NavigationRouter) {
        this.view = view
        this.router = router
    }

    fun goNext() {
        router.navigateNext()
    }

    fun goBack() {
        router.navigateBack()
    }
}

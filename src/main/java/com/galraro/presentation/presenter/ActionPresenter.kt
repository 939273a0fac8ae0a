/*
 * Forwards execute to the view's performAction; setView must run first, because reading the unset
 * lateinit view throws.
 */
package com.galraro.presentation.presenter

import com.galraro.presentation.mvp.ActivityCallbacks

class ActionPresenter : ActivityCallbacks {

    interface ActionView {

        fun performAction()
    }

    private lateinit var view: ActionView

    fun setView(view: ActionView) {
        this.view = view
    }

    fun execute() {
        view.performAction()
    }
}

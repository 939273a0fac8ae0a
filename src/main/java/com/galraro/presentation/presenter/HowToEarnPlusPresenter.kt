/*
 * Fetches text from the facade, shows it on the view and remembers the last value, which
 * openCurrentLink hands to the router as a link. bind must run before loadText or openCurrentLink,
 * since both members are lateinit.
 */
package com.galraro.presentation.presenter

import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.presentation.facade.HowToEarnPlusFacade
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single

class HowToEarnPlusPresenter(private val howToEarnPlusFacade: HowToEarnPlusFacade) : ActivityCallbacks {

    interface HowToEarnPlusView {

        fun showText(text: String)
    }

    interface HowToEarnPlusRouter {

        fun openLink(link: String)
    }

    private lateinit var view: HowToEarnPlusView

    private lateinit var router: HowToEarnPlusRouter

    /**
     * Built on the first loadText and reused afterwards, so later calls subscribe to the same
     * cacheOnMain stream.
     */
    private var textSource: Single<String>? = null

    private var currentText: String? = null

    fun bind(view: HowToEarnPlusView, router: HowToEarnPlusRouter) {
        this.view = view
        this.router = router
    }

    fun loadText() {
        if (textSource == null) {
            textSource = createTextSource()
        }
        // Each call adds a new subscriber, and every value it receives overwrites currentText and
        // is shown again.
        textSource!!.subscribeWithSuccess({ text ->
            currentText = text
            view.showText(text)
        })
    }

    fun openCurrentLink() {
        // Does nothing until text has arrived.
        currentText?.let {
            router.openLink(it)
        }
    }

    private fun createTextSource() = howToEarnPlusFacade.getText().cacheOnMain()
}

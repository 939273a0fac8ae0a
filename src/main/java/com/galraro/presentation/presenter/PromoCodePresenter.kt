/*
 * Sends a code to the facade's searchInterests, showing progress first and then either the result
 * list or an error. Only one request may be in flight at a time. setView must run before
 * applyCode.
 */
package com.galraro.presentation.presenter

import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.SuggestionFacade
import io.reactivex.Single

class PromoCodePresenter(private val promoCodeFacade: SuggestionFacade) : ActivityCallbacks {

    interface PromoCodeView {

        fun showProgress()

        fun showResult(result: List<String>)

        fun showError()
    }

    private lateinit var view: PromoCodeView

    /**
     * Non-null exactly while a request is running.
     */
    private var pending: Single<List<String>>? = null

    fun setView(view: PromoCodeView) {
        this.view = view
    }

    fun applyCode(code: String) {
        // A second applyCode during a request is ignored entirely and shows no progress; the new
        // code is dropped.
        if (pending == null) {
            view.showProgress()
            pending = promoCodeFacade.searchInterests(code).cacheOnMain()
            subscribe()
        }
    }

    private fun subscribe() =
            pending?.subscribeWithHandlers(
                    {
                        // Cleared before the view is updated, on success and on error alike, so
                        // the next applyCode starts a new request.
                        pending = null
                        view.showResult(it)
                    },
                    {
                        pending = null
                        view.showError()
                    }
            )
}

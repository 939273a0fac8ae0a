/*
 * Keeps the terms document address, checks acceptance through the facade and routes accordingly.
 * bind must run before checkAcceptance or openTerms. setUrl must run before openTerms, or only the
 * unavailable state is shown.
 */
package com.galraro.presentation.presenter

import android.net.Uri
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.presentation.facade.TermsConditionsFacade
import com.galraro.presentation.mvp.ActivityCallbacks

class TermsPresenter(private val termsConditionsFacade: TermsConditionsFacade) : ActivityCallbacks {

    interface TermsView {

        fun showUnavailable()

        fun showAcceptTerms()
    }

    interface TermsRouter {

        fun navigateAccepted()

        fun openDocument(uri: Uri)
    }

    private lateinit var view: TermsView

    private lateinit var router: TermsRouter

    private var termsUri: Uri? = null

    fun bind(view: TermsView, router: TermsRouter) {
        this.view = view
        this.router = router
    }

    fun setUrl(url: String) {
        // PDF documents are opened through an embedded online viewer
        termsUri = when {
            // The test matches "pdf" anywhere in the string, not only as the extension, and the
            // original URL is appended without encoding.
            url.contains("pdf") -> Uri.parse("https://drive.google.com/viewerng/viewer?embedded=true&url=$url")
            else -> Uri.parse(url)
        }
    }

    fun checkAcceptance() {
        // Accepted goes to navigateAccepted; not accepted and a failed lookup both show the
        // accept-terms view.
        termsConditionsFacade.isAccepted().cacheOnMain().subscribeWithHandlers(
                { accepted ->
                    if (accepted) {
                        router.navigateAccepted()
                    } else {
                        view.showAcceptTerms()
                    }
                },
                { view.showAcceptTerms() }
        )
    }

    fun openTerms() {
        // openDocument returns Unit, which is never null, so the elvis branch runs only when
        // termsUri is null, for example if setUrl was never called.
        termsUri?.run { router.openDocument(this) } ?: view.showUnavailable()
    }
}

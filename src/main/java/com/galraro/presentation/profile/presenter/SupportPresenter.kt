/*
 * Drives the support screen, routing each menu action through SupportRouter and loading two values
 * from ProfileStatsFacade. The follower count is fetched again on every onStop, while the terms
 * text is fetched only on demand through loadTcs. The terms request stays in tcs until a handler
 * clears it, so onStop can reattach it. onDestroy disposes both stored subscriptions.
 */
package com.galraro.presentation.profile.presenter

import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.ProfileStatsFacade
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SupportPresenter constructor(private val supportFacade: ProfileStatsFacade, private val analytics: AnalyticsTracker) : ActivityCallbacks {

    override fun onStart(bundle: Bundle?) = super.onStart(bundle)
    override fun onResume() = super.onResume()
    override fun onDestroy() {
        countSubscription?.dispose()
        tcsSubscription?.dispose()
    }

    interface SupportView {

        fun showSupportCount(count: Int)

        fun showCountError()

        fun showTcsLoading()

        fun showTcsError()

        fun showTcsContent()
    }

    interface SupportRouter {
        fun openHome()

        fun openTcs(tcs: String)

        fun openFaqScreen()

        fun openFeedbackScreen()

        fun openLicensesPage()

        fun openRatePage()

        fun openTermsPage()
    }


    lateinit var view: SupportView
    lateinit var router: SupportRouter


    fun bindViewAndRouter(view: SupportView, router: SupportRouter) {
        this.view = view
        this.router = router
    }
    private var countRequest: Single<Int>? = null

    private var countSubscription: Disposable? = null

    /**
     * Non-null only while a terms request is pending; loadTcs ignores calls during that time, and
     * both handlers in subscribeTcs reset it to null.
     */
    private var tcs: Single<String>? = null
    private var tcsSubscription: Disposable? = null
    /**
     * Each call builds a new count request and replaces countSubscription. It also resubscribes a
     * still-pending terms request; tcsSubscription becomes null when none is pending.
     */
    override fun onStop() {
        countRequest = supportFacade.getFollowerCount()
            .observeOn(AndroidSchedulers.mainThread())
        countSubscription = countRequest?.subscribeWithHandlers(
            { view.showSupportCount(it) },
            { view.showCountError() })

        tcsSubscription = subscribeTcs()
    }

    fun openSupportContact() {
        // The help-center view is recorded before navigation happens.
        analytics.trackHelpCenterView()
        router.openHome()
    }

    fun openFaq() = router.openFaqScreen()
    fun openFeedback() = router.openFeedbackScreen()

    fun openLicensesScreen() = router.openLicensesPage()

    fun openRateApp() = router.openRatePage()

    fun openTerms() = router.openTermsPage()

    fun loadTcs() {
        if (tcs == null) {
            tcs = requestTcs()
            tcsSubscription = subscribeTcs()
        }
    }

    /**
     * The loading state appears when the request is subscribed.
     */
    private fun requestTcs() = supportFacade.getDisplayName()
            .doOnSubscribe {  view.showTcsLoading() }
            .cacheOnMain()


    /**
     * On success, the content state is shown and the returned string is passed to openTcs; on
     * failure, only the error is shown.
     */
    private fun subscribeTcs() = tcs?.subscribeWithHandlers(
            {
                tcs = null
                view.showTcsContent()
                router.openTcs(it)
            },
            {
                tcs = null
                view.showTcsError()
            }
    )
}

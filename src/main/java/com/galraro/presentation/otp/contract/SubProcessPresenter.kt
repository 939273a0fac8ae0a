/*
 * Runs a sign-up flow that uses a one-time code, through chained remote requests: account
 * verification, registration by transaction, a package cost lookup and a user-settings refresh.
 * Each request is kept as a Single together with its Disposable, so a request that is still
 * pending can be subscribed again as the lifecycle moves on. A verify failure with code 604 starts
 * registration, and a successful cost lookup starts the settings refresh. Every handler clears its
 * own Single when the request ends, so later subscribe calls do nothing for finished work. attach
 * must run before onStart or any other call, because view and router are lateinit.
 */
package com.galraro.presentation.otp.contract

import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.parseOAuthError
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.otp.facade.OtpContract
import com.galraro.presentation.otp.facade.OtpContract.OtpResult
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class SubProcessPresenter constructor(
        private val subProcessFacade: OtpContract,
        val analytics: AnalyticsTracker) : ActivityCallbacks {

    private lateinit var view: SubProcessView
    private lateinit var router: SubProcessRouter
    /**
     * ERROR stays the starting state unless the bundle restores a different one.
     */
    private var state: SubProcessState = SubProcessState.ERROR
    /**
     * Only restored from the bundle; analytics receives -1 when it is absent.
     */
    private var costId: Int? = null

    private var description: String? = null
    private var transactionId: String? = null

    private var accountCreationSingle: Single<OtpResult>? = null
    private var accountCreationDisposable: Disposable? = null

    private var statusSingle: Single<OtpResult>? = null
    private var statusDisposable: Disposable? = null

    private var costSingle: Single<Any>? = null
    private var costDisposable: Disposable? = null

    private var finishSingle: Single<Any>? = null
    private var finishDisposable: Disposable? = null

    override fun onStart(bundle: Bundle?) {
        bundle?.let {
            if (bundle.containsKey(SUB_PROCESS_STATE_KEY)) {
                val savedState = bundle.getString(SUB_PROCESS_STATE_KEY)
                // valueOf throws for a name that is not a SubProcessState constant, and !! throws
                // if the stored string is null.
                state = SubProcessState.valueOf(savedState!!)
            }
            if (bundle.containsKey(BUNDLE_KEY_DESCRIPTION)) {
                val savedName = bundle.getString(BUNDLE_KEY_DESCRIPTION)
                description = savedName
            }
            if (bundle.containsKey(BUNDLE_KEY_TRANSACTION_ID)) {
                transactionId = bundle.getString(BUNDLE_KEY_TRANSACTION_ID)
            }
            if (bundle.containsKey(BUNDLE_KEY_COST_ID)) {
                costId = bundle.getInt(BUNDLE_KEY_COST_ID)
            }
        }
        // Only the account-creation request is rebuilt on restore; it is not subscribed until
        // onStop runs.
        if (state == SubProcessState.ACCOUNT_CREATION) {
            accountCreationSingle = createAccountCreationSingle()
        }
        view.showCurrentState(state, description)
    }

    override fun onStop() {
        // Each subscribe helper returns null when its Single is null, so only requests that are
        // still pending get a live subscription here.
        accountCreationDisposable = subscribeAccountCreation()
        statusDisposable = subscribeStatus()
        costDisposable = subscribeCost()
        finishDisposable = subscribeFinish()
    }

    override fun onDestroy() {
        accountCreationDisposable?.dispose()
        statusDisposable?.dispose()
        costDisposable?.dispose()
        finishDisposable?.dispose()
    }

    fun attach(view: SubProcessView, router: SubProcessRouter) {
        this.view = view
        this.router = router
    }

    fun goBack() {
        router.routeBack()
    }

    fun refreshCost() {
        // The old cost subscription is disposed only while a previous cost request is still
        // pending (costSingle is non-null); otherwise the stale disposable is simply overwritten.
        if (costSingle != null) {
            costDisposable?.dispose()
        }
        costSingle = createCostSingle()
        costDisposable = subscribeCost()
    }

    fun goToHelp() {
        router.routeForward()
    }

    private fun createAccountCreationSingle(): Single<OtpResult> {
        return subProcessFacade.verifyAndLogin().cacheOnMain()
    }

    private fun subscribeAccountCreation(): Disposable? {
        // On success, SUCCESS routes forward and SUB_REQUIRED routes to subscription; any other
        // status changes nothing on screen.
        return accountCreationSingle?.subscribeWithHandlers({
            accountCreationSingle = null
            when (it.status) {
                OtpResult.OtpResultStatus.SUCCESS -> router.routeForward()
                OtpResult.OtpResultStatus.SUB_REQUIRED -> router.routeToSubscription()
                else -> Unit
            }}, {
            accountCreationSingle = null
            val error = it.parseOAuthError()
            error?.let {
                // A code that is not numeric becomes null, fails both checks below and ends in the
                // generic ERROR.
                val errorCode = error.errorCode.toIntOrNull()
                if (errorCode != null && errorCode == 604) {
                    // The transaction id is the text before the first "|", so "tx42|extra" gives
                    // "tx42"; a description with no "|" is used whole.
                    val transactionId = it.errorDescription.split("|").first()
                    // Registration is built and subscribed at once, so it runs without waiting for
                    // the next onStop.
                    statusSingle = createSubProcessSingle(transactionId)
                    statusDisposable = subscribeStatus()
                    return@subscribeWithHandlers
                }
                // && binds tighter than ||, so this matches code 603 or code 600.
                if (errorCode != null && errorCode == 603 || errorCode != null && errorCode == 600) {
                    view.showCurrentState(SubProcessState.SERVICE_NOT_AVAILABLE)
                    return@subscribeWithHandlers
                }
            }
            // Reached when no OAuth error parses, or when its code is not 604, 603 or 600.
            view.showCurrentState(SubProcessState.ERROR)
        })
    }

    private fun createSubProcessSingle(transactionId: String): Single<OtpResult> {
        return subProcessFacade.registerWithMsisdn(transactionId).cacheOnMain()
    }

    private fun subscribeStatus(): Disposable? {
        // Handles outcomes the same way as account creation, except that every failure shows the
        // generic ERROR without parsing a code.
        return statusSingle?.subscribeWithHandlers({
            statusSingle = null
            when (it.status) {
                OtpResult.OtpResultStatus.SUCCESS -> router.routeForward()
                OtpResult.OtpResultStatus.SUB_REQUIRED -> router.routeToSubscription()
                else -> Unit
            }
        }, {
            statusSingle = null
            view.showCurrentState(SubProcessState.ERROR)
        })
    }

    private fun createCostSingle(): Single<Any> {
        // The transactionId field is assigned only in onStart from the bundle; if it is still
        // null, refreshCost throws here.
        return subProcessFacade.fetchPackageByTransaction(transactionId!!).cacheOnMain()
    }

    private fun subscribeCost(): Disposable? {
        return costSingle?.subscribeWithHandlers({
            costSingle = null
            // The cost result itself is ignored; success only records the event and starts the
            // settings refresh.
            analytics.trackSubscribe(costId ?: -1)
            finishSingle = createFinishSingle()
            finishDisposable = subscribeFinish()
        }, {
            costSingle = null
            // An HTTP 404 shows the not-found view before any OAuth parsing is tried.
            if (it is HttpException && it.code() == 404) {
                view.showNotFound()
            } else {
                val error = it.parseOAuthError()
                error?.let {
                    val errorCode = error.errorCode.toIntOrNull()
                    if (errorCode == 311) {
                        // Codes 311 and 304 reach the view through its costId parameter, so the
                        // view can tell them apart from a plain ERROR.
                        view.showCurrentState(SubProcessState.ERROR, costId = 311)
                    } else if (errorCode == 304) {
                        view.showCurrentState(SubProcessState.ERROR, costId = 304)
                    } else {
                        view.showCurrentState(SubProcessState.ERROR)
                    }
                    // Whenever an OAuth error parses, the generic ERROR below is skipped; a code
                    // other than 311 or 304 shows ERROR above.
                    return@subscribeWithHandlers
                }
                // Reached only when the failure does not parse as an OAuth error.
                view.showCurrentState(SubProcessState.ERROR)
            }
        })
    }

    private fun createFinishSingle(): Single<Any> {
        return subProcessFacade.refreshUserSettings().cacheOnMain()
    }

    private fun subscribeFinish(): Disposable? {
        // Success and failure of the settings refresh both clear the Single and show SUCCESS.
        return finishSingle?.subscribeWithHandlers({
            finishSingle = null
            view.showCurrentState(SubProcessState.SUCCESS)
        }, {
            finishSingle = null
            view.showCurrentState(SubProcessState.SUCCESS)
        })
    }

    interface SubProcessView {
        /**
         * The null defaults let callers pass only a state, as most calls in the presenter do.
         */
        fun showCurrentState(state: SubProcessState, description: String? = null, costId: Int? = null)
        fun showNotFound()
    }

    interface SubProcessRouter {
        fun routeToSubscription()
        fun routeForward()
        fun routeBack()
    }

    companion object {
        const val SUB_PROCESS_STATE_KEY = "sub_process_state"
        const val BUNDLE_KEY_DESCRIPTION = "sub_process_description"
        const val BUNDLE_KEY_TRANSACTION_ID = "sub_process_transaction_id"
        const val BUNDLE_KEY_COST_ID = "sub_process_cost_id"

        enum class SubProcessState {
            ACCOUNT_CREATION, SERVICE_NOT_AVAILABLE, ERROR, SUCCESS, POLLING, SMS_AUTHORIZATION
        }
    }
}

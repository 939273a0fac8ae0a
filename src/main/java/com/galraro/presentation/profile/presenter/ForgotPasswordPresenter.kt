/*
 * Sends a password-reset verification email for a username and maps the outcome to view states. A
 * username passed in the start bundle under USERNAME_KEY prefills the field. The request lives in
 * resetSingle, which resetPassword sets and either handler clears, so repeated resetPassword calls
 * do nothing until the first one finishes. onStop subscribes again to a still-pending request, and
 * onDestroy disposes it.
 */
package com.galraro.presentation.profile.presenter

import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.EmailFacade
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class ForgotPasswordPresenter(
        forgotPasswordFacade: EmailFacade,
        analytics: AnalyticsTracker
) : ActivityCallbacks {

    private lateinit var view: ForgotPasswordView

    private var resetSingle: Single<Any>? = null
    private var resetDisposable: Disposable? = null

    private val forgotPasswordFacade = forgotPasswordFacade
    private val analytics = analytics

    fun attach(view: ForgotPasswordView) {
        this.view = view
    }

    override fun onStart(bundle: Bundle?) {
        // If the bundle is null or lacks the key, the field is left untouched.
        bundle?.getString(USERNAME_KEY)?.let {
            view.fillUsername(it)
        }
    }

    override fun onStop() {
        super.onStop()
        analytics.trackForgotPasswordView()

        // Observe already fired observables
        resetDisposable = subscribeReset()
    }

    override fun onDestroy() {
        super.onDestroy()
        resetDisposable?.dispose()
    }

    fun resetPassword(username: String) {
        if (resetSingle == null) {
            // Loading is shown here rather than in a doOnSubscribe, so the resubscription in
            // onStop does not show it a second time.
            view.showLoading()

            resetSingle = forgotPasswordFacade.sendVerificationEmail(username).cacheOnMain()

            resetDisposable = subscribeReset()
        }
    }

    /**
     * The error handler chooses the message from the Retrofit HttpException status code. Any other
     * code, such as 500, and any non-HTTP failure both fall through to showError.
     */
    private fun subscribeReset() = resetSingle?.subscribeWithHandlers(
            onSuccess = {
                resetSingle = null

                view.showResetSent()
            },
            onError = {
                resetSingle = null

                if (it is HttpException) {
                    when (it.code()) {
                        400 -> {
                            // Bad request
                            view.showBadRequestError()
                        }
                        404 -> {
                            // User not found
                            view.showUserNotFound()
                        }
                        else -> {
                            view.showError()
                        }
                    }
                } else {
                    view.showError()
                }
            }
    )

    interface ForgotPasswordView {
        fun showUserNotFound()

        fun fillUsername(username: String)

        fun showBadRequestError()
        fun showError()

        fun showResetSent()
        fun showLoading()
    }

    companion object {

        /**
         * Bundle key read in onStart to prefill the username.
         */
        const val USERNAME_KEY = "username"
    }
}
